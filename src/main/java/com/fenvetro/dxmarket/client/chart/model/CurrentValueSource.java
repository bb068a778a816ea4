package com.fenvetro.dxmarket.client.chart.model;

import com.fenvetro.dxmarket.client.chart.SeriesData;

public class CurrentValueSource implements DoubleSupplier {
    private SeriesData series;

    /**
     * The index.
     */
    private int index;

    @Override
    public double getValue() {
        // index is exclusive: an index of n reads the close at n - 1.
        return series.closeAt(index - 1);
    }
}
