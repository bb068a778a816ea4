/*
 * Single-method callback that renders from settings, a canvas, bounds, a style and pixel layout
 * values; its ChartSettings is the indicator package's class, not this package's.
 */
package com.fenvetro.dxmarket.client.chart;

import com.fenvetro.dxmarket.client.chart.indicator.ChartSettings;

public interface Renderer {

    void render(ChartSettings data, ChartCanvas canvas, PriceBounds bounds, ChartStyle style, int step, int top, int bottom, int right);
}
