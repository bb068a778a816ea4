/*
 * Bar data source with open, high, low, close and volume per index plus attached indicator series;
 * PriceBounds reads getCount bars and getSeriesCount series from it.
 */
package com.fenvetro.dxmarket.client.chart;

import com.fenvetro.dxmarket.model.Metrics;

public interface SeriesData {
    double openAt(int index);

    int getCount();

    double highAt(int index);

    int getSeriesCount();

    double lowAt(int index);

    Metrics getFormatter();

    double getFirstIndex();

    double closeAt(int index);

    double volumeAt(int index);

    int getLength();

    int getPointCount();

    int getGroupSize(int from);

    ChartSeries getSeries(int index);
}
