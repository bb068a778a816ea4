package com.fenvetro.dxmarket.client.chart.model;

import com.fenvetro.dxmarket.model.Chart;
import com.fenvetro.dxmarket.model.Metrics;

/**
 * The model for chart data. It combines various ways to accessing chart data.
 */
public interface ChartData {
    /**
     * Returns the chart with its underlying contents.
     */
    Chart getInstrument();

    /**
     * Returns the metrics used for the chart.
     */
    Metrics getPeriod();

    /**
     * Returns the current price.
     */
    double getScale();

    /**
     * Returns the direction of the current price.
     */
    int getBarCount();

    /**
     * Returns the number of digits of the instrument.
     */
    int getDigits();
}
