/*
 * Callbacks a chart fires on state changes; ChartState calls them directly from its setters,
 * resets and data requests.
 */
package com.fenvetro.dxmarket.client.chart.indicator;

/**
 * Listener of the major chart events
 */
public interface ChartListener {
    void beforeRequestChange();

    void dataStateChanged();

    void profileChanged();

    void showIndicatorsChanged();

    void showLegendChanged();

    void chartConfigurationChanged();

    void indicatorsChanged();

    void candleTypeChanged();
}
