/*
 * Read-only view of display and scaling settings; ChartState implements it with its own fields.
 */
package com.fenvetro.dxmarket.client.chart.indicator;

public interface ChartSettings {
    int getCandleType();

    boolean isShowIndicators();

    boolean isShowLegend();

    boolean isShowVolumes();

    boolean isShowMarkers();

    int getStartIndex();

    boolean isFullProfile();

    int getMaxBars();
}
