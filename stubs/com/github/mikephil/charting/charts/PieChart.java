/*
 * Draws a pie chart's slices as a ring around a hole with a coloured-square legend centred below;
 * onDraw reads the data set each frame, and animateY sweeps the phase from 0 to 1 so every slice
 * grows with it.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's PieChart (not served by the registry): draws the slices of its
 * data as a ring around a hole, the legend (a square and label a slice) below; animateY sweeps the
 * slices in over the given milliseconds.
 */
public class PieChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private PieData data;
    private int holeColor = 0xFFFFFFFF;
    /**
     * Slice text, tap highlighting and the description are only stored and never drawn or acted on
     * in this stub, whereas MPAndroidChart draws entry labels and values on the slices and
     * highlights a tapped slice.
     */
    private boolean drawSliceText = true;
    private boolean highlightPerTap = true;
    private float phase = 1f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDrawSliceText(boolean drawSliceText) {
        this.drawSliceText = drawSliceText;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        this.highlightPerTap = enabled;
    }

    public void setHoleColor(int color) {
        this.holeColor = color;
    }

    public void setData(PieData data) {
        this.data = data;
    }

    public PieData getData() {
        return data;
    }

    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(animation -> {
            phase = (Float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float total = 0f;
        for (PieEntry entry : entries) {
            total += Math.max(0f, entry.getValue());
        }
        float textSize = 12f * getResources().getDisplayMetrics().density;
        float legendHeight = textSize * 1.6f;
        float size = Math.min(getWidth(), getHeight() - legendHeight) - 2 * set.getSelectionShift();
        if (size <= 0 || total <= 0f) {
            return;
        }
        float left = (getWidth() - size) / 2f;
        float top = set.getSelectionShift();
        oval.set(left, top, left + size, top + size);
        float start = -90f;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size(); i++) {
            float sweep = 360f * Math.max(0f, entries.get(i).getValue()) / total * phase;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, start, Math.max(0f, sweep - set.getSliceSpace() / 4f), true, paint);
            start += sweep;
        }
        paint.setColor(holeColor);
        canvas.drawCircle(oval.centerX(), oval.centerY(), size / 4f, paint);

        // the legend, centred below the chart
        paint.setTextSize(textSize);
        float x = 0f;
        for (PieEntry entry : entries) {
            x += textSize * 1.5f + paint.measureText(entry.getLabel()) + textSize;
        }
        x = (getWidth() - x) / 2f;
        float y = top + size + set.getSelectionShift() + textSize * 1.2f;
        for (int i = 0; i < entries.size(); i++) {
            paint.setColor(set.getColor(i));
            canvas.drawRect(x, y - textSize, x + textSize, y, paint);
            x += textSize * 1.5f;
            paint.setColor(legend.getTextColor());
            canvas.drawText(entries.get(i).getLabel(), x, y, paint);
            x += paint.measureText(entries.get(i).getLabel()) + textSize;
        }
    }
}
