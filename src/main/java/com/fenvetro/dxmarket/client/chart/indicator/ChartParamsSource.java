/*
 * Stores and returns a ChartParams; ChartState saves to it and restores from it.
 */
package com.fenvetro.dxmarket.client.chart.indicator;

public interface ChartParamsSource {
    ChartParams getParams();

    void setParams(ChartParams chartParams);
}
