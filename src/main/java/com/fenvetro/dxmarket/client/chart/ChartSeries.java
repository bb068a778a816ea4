/*
 * A plotted series with visibility, a kind and per-line values by bar; PriceBounds treats kind 2
 * as volume.
 */
package com.fenvetro.dxmarket.client.chart;

public interface ChartSeries {
    boolean isVisible();

    int getKind();

    ChartLevel getStyle(int style);

    double valueAt(int values, int i);

    int getPointCount();

    int getOffset();

    String getName();

    Labeled getMarker(int barIndex);
}
