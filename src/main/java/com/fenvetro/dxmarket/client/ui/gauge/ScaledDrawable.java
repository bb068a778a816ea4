/*
 * Shared width and alpha formulas for drawables that scale a fill by value divided by progress.
 */
package com.fenvetro.dxmarket.client.ui.gauge;

import android.graphics.drawable.Drawable;

public abstract class ScaledDrawable extends Drawable {

    protected int computeScaledWidth(int totalWidth, double value, double progress) {
        // Progress below 1 caps the full width at two thirds: width 300, value 0.5, progress 1
        // gives 150; value 0.25, progress 0.5 gives 100.
        double min = (progress < 1) ? 2.0 / 3 : 1;
        return (progress != 0) ? (int) (totalWidth * min * value / progress) : 0;
    }

    protected int computeAlpha(double value, double progress) {
        // Alpha runs from 76 (0.3 × 255, truncated) at value 0 up to 255 when value equals
        // progress.
        return (int) ((value / progress * 0.7 + 0.3) * 255);
    }
}
