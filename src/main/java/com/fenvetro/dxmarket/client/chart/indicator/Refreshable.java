/*
 * Package-private hook to rerun a data request; ChartState implements it.
 */
package com.fenvetro.dxmarket.client.chart.indicator;

interface Refreshable {
    void refresh();
}
