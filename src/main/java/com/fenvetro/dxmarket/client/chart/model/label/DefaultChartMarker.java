/*
 * Implements ChartMarker with no fields or methods of its own.
 */
package com.fenvetro.dxmarket.client.chart.model.label;

public class DefaultChartMarker implements ChartMarker {
}
