package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart (not served by the registry): the chart's description label, of
 * which only the shown flag is used.
 */
public class Description {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
