/*
 * Chart controller built from a chart state and the selected series, always passing null as the
 * base class's third constructor argument.
 */
package com.fenvetro.dxmarket.client.ui.chart;

import com.fenvetro.dxmarket.client.chart.SeriesData;
import com.fenvetro.dxmarket.client.chart.indicator.ChartState;
import com.fenvetro.dxmarket.client.ui.quote.details.chart.ChartController;

public class DefaultChart extends ChartController {
    public DefaultChart(ChartState chartState, SeriesData selectedData) {
        super(chartState, selectedData, null);
    }
}
