package com.fenvetro.dxmarket.client.chart.model;

import com.fenvetro.dxmarket.client.chart.SeriesData;

public class CurrentValueSource implements DoubleSupplier {
    private SeriesData series;

    /**
     * The painter hands over the series it draws.
     */
    public void setSeries(SeriesData series) {
        this.series = series;
    }

    @Override
    public double getValue() {
        // The current value is the close of the last bar.
        return series.closeAt(series.getCount() - 1);
    }
}
