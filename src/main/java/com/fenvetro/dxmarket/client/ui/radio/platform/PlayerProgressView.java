/*
 * Draws a horizontal progress bar as a full-size background rectangle with a foreground rectangle
 * over it, whose width is the stored fraction of the view width. setValue stores a new fraction,
 * then rebuilds both rectangles and requests a redraw. onSizeChanged rebuilds them the same way,
 * so the bar follows the view's size. Both fill colours are read once from theme attributes in the
 * constructor.
 */
package com.fenvetro.dxmarket.client.ui.radio.platform;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.fenvetro.dxmarket.client.util.ThemeResources;
import com.fenvetro.dxmobile.global.R;

public final class PlayerProgressView extends View {

    /**
     * Fraction of the width to fill, from 0 to 1. It starts at 0, so the bar is empty until
     * setValue is called.
     */
    private float value;

    private RectF backgroundRect;

    private RectF progressRect;

    private final Paint backgroundPaint;

    private final Paint progressPaint;

    public final float getValue() {
        return this.value;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background is drawn first so that the progress rectangle paints over it.
        canvas.drawRect(this.backgroundRect, this.backgroundPaint);
        canvas.drawRect(this.progressRect, this.progressPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        updateProgressRects();
    }

    private final void updateProgressRects() {
        float w = (float) getWidth();
        float h = (float) getHeight();
        this.backgroundRect.set(0.0F, 0.0F, w, h);
        // For example, a value of 0.25 on a view 400 pixels wide gives a progress rectangle from 0
        // to 100.
        this.progressRect.set(0.0F, 0.0F, this.value * w, h);
        invalidate();
    }

    public final void setValue(float v) {
        double d = (double) v;
        // Values outside 0 to 1 are dropped and leave the old value and rectangles in place. NaN
        // fails both comparisons and is also dropped.
        if (0.0D <= d && 1.0D >= d) {
            this.value = v;
            updateProgressRects();
        }
    }

    public PlayerProgressView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.backgroundRect = new RectF();
        this.progressRect = new RectF();
        Paint background = new Paint();
        background.setStyle(Paint.Style.FILL);
        background.setColor(ThemeResources.getColorAttr(context, R.attr.broadcasts_bottom_player_progress_bg));
        this.backgroundPaint = background;
        Paint progress = new Paint();
        progress.setStyle(Paint.Style.FILL);
        progress.setColor(ThemeResources.getColorAttr(context, R.attr.broadcasts_bottom_player_progress_fg));
        this.progressPaint = progress;
    }

    // Default-arguments constructor: set bits of the mask replace the matching arguments with defaults.
    public PlayerProgressView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask,
            DefaultConstructorMarker marker) {
        // Mask bit 2 replaces the attribute set with null, and bit 4 replaces defStyleAttr with 0.
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public PlayerProgressView(Context context, AttributeSet attributeSet) {
        // Mask 4 forces defStyleAttr to 0, which makes this the two-argument inflation constructor
        // with no default style.
        this(context, attributeSet, 0, 4, (DefaultConstructorMarker) null);
    }
}
