/*
 * Receives each chart data request: instrument, period and style, plus the series of the visible
 * indicators.
 */
package com.fenvetro.dxmarket.client.chart.indicator;

import com.fenvetro.dxmarket.model.ChartRangeEnum;
import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmarket.model.Metrics;
import com.fenvetro.mobtr.api.ElementList;

/**
 * Handles the request logic
 */
public interface DataRequester {
    void request(Instrument instrument, ChartRangeEnum period, Metrics candleStyle, ElementList parameterizedLabels);
}
