package com.fenvetro.dxmarket.client.chart;

import com.fenvetro.dxmarket.client.common.chart.model.ChartModel;

public interface Renderer {

    /**
     * Draws one model onto the canvas using the given bounds, style and layout values.
     */
    void render(ChartModel data, ChartCanvas canvas, PriceBounds bounds, ChartStyle style, int step, int top, int bottom, int right);
}
