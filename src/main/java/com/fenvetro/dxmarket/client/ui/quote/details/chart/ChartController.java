/*
 * Builds a ScaleCalculator for a chart and keeps the event registry of the chart's host, plus a
 * price-bounds listener and a price-formatter listener. The two listeners are installed later
 * through setters. Both stay null until their setter is called, and this class only stores them.
 */
package com.fenvetro.dxmarket.client.ui.quote.details.chart;

import com.fenvetro.dxmarket.client.chart.PriceBounds;
import com.fenvetro.dxmarket.client.chart.PriceFormatter;
import com.fenvetro.dxmarket.client.chart.SeriesData;
import com.fenvetro.dxmarket.client.chart.indicator.ChartState;
import com.fenvetro.dxmarket.client.chart.indicator.ScaleCalculator;
import com.fenvetro.dxmarket.client.ui.generic.event.EventRegistry;

public class ChartController extends ScaleCalculator {
    /**
     * Fixed at construction; the listeners, by contrast, can be replaced at any time.
     */
    private final EventRegistry chartHost;
    private PriceBounds drawListener;
    private PriceFormatter touchListener;

    public ChartController(ChartState chart, SeriesData seriesData, EventRegistry chartHost) {
        // The chart state and series data go to ScaleCalculator.
        super(chart, seriesData);
        this.chartHost = chartHost;
    }

    public void setDrawListener(PriceBounds drawListener) {
        this.drawListener = drawListener;
    }

    public void setTouchListener(PriceFormatter touchListener) {
        this.touchListener = touchListener;
    }
}
