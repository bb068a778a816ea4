/*
 * Mutable holder for an axis's top, bottom and left offsets and the PriceFormatter used for its
 * labels; values are stored and returned without checks.
 */
package com.fenvetro.dxmarket.client.chart;

public class AxisSettings {
    private int top;
    private int left;
    private PriceFormatter formatter;
    private int bottom;

    public AxisSettings() {
    }

    public PriceFormatter getFormatter() {
        return formatter;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setFormatter(PriceFormatter formatter) {
        this.formatter = formatter;
    }

    public int getTop() {
        return top;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public int getBottom() {
        return bottom;
    }

    public int getLeft() {
        return left;
    }
}
