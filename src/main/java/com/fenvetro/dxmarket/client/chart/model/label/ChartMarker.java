package com.fenvetro.dxmarket.client.chart.model.label;

/**
 * Declares no members; TradeItemList takes an instance in its constructor.
 */
public interface ChartMarker {
}
