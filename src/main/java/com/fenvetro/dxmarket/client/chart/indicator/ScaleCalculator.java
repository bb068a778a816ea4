/*
 * Picks the chart scale from the item count and available width, and writes it into the ChartState
 * as the start index.
 */
package com.fenvetro.dxmarket.client.chart.indicator;

import com.fenvetro.dxmarket.client.chart.ChartStyle;
import com.fenvetro.dxmarket.client.chart.SeriesData;

/**
 * Calculates the chart scale from the number of data items and the available width
 */
public abstract class ScaleCalculator {

    private final ChartState state;
    private final SeriesData scale;


    public ScaleCalculator(ChartState state, SeriesData scale) {
        this.state = state;
        this.scale = scale;
    }

    private int getScaleStep() {
        return scale.getCount();
    }

    /**
     * An empty series returns the default scale and leaves the state untouched. A hint, or
     * auto-scale already off, keeps minPixelsPerTick and turns auto-scale off. Otherwise width 300
     * over 100 items gives 3, which a default of 4 raises to 4. The result is clamped to the
     * style's min and max.
     */
    public int computeScale(int minPixelsPerTick, ChartStyle chart, int width, boolean scaleHint) {
        int fromStep = minPixelsPerTick;
        int count = scale.getCount();
        if (count == 0) {
            return chart.getDefaultScale();
        }
        if (scaleHint || !state.isAutoScale()) {
            state.setAutoScale(false);
        } else {
            fromStep = (int) Math.max(Math.ceil((double) width / count), chart.getDefaultScale());
        }
        fromStep = Math.min(Math.max(fromStep, chart.getMinScale()), chart.getMaxScale());
        state.setStartIndex(fromStep);
        return fromStep;
    }

    /**
     * Full profile is set before setMaxBars, because setMaxBars replaces the limit with
     * Integer.MAX_VALUE when full profile is on.
     */
    public void applyScaleStep(int fromStep) {
        state.setFullProfile(fromStep == getScaleStep());
        state.setMaxBars(fromStep);
    }
}
