/*
 * Draws a bar from the left edge whose width and alpha come from value relative to progress, using
 * ScaledDrawable's formulas and the paint color from setColor. setAlpha and setColorFilter are
 * ignored; alpha is recomputed on each draw.
 */
package com.fenvetro.dxmarket.client.ui.gauge;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

public class ProgressDrawable extends ScaledDrawable {

    private float value = 0;
    private double progress;
    private Paint paint;

    public ProgressDrawable() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public void setColor(@ColorInt int color) {
       paint.setColor(color);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        // Nothing is drawn for zero or NaN progress, which also keeps computeAlpha from dividing
        // by zero.
        if (progress == 0 || Double.isNaN(progress)) {
            return;
        }
        paint.setAlpha(computeAlpha(value, progress));
        // Bounds width 300, value 0.5, progress 0.5 gives value/progress 1, so width 300 × 2/3 =
        // 200 and alpha 255.
        canvas.drawRect(0, 0, computeScaledWidth(getBounds().width(), value, progress), bounds.height(), paint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
