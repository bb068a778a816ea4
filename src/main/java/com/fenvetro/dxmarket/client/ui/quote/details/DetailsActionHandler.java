package com.fenvetro.dxmarket.client.ui.quote.details;

import com.fenvetro.dxmarket.client.chart.indicator.DataRequester;
import com.fenvetro.dxmarket.client.live.MultiQuoteDetailsLO;
import com.fenvetro.dxmarket.model.ChartRangeEnum;
import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmarket.model.Metrics;
import com.fenvetro.dxmarket.quotes.QuoteDetailsRequest;
import com.fenvetro.mobtr.api.ElementList;

/**
 * Fills in the details request and then refreshes the live object.
 */
public final class DetailsActionHandler implements DataRequester {

    private QuoteDetailsRequest actionSink;
    private MultiQuoteDetailsLO chartSource;

    public DetailsActionHandler(MultiQuoteDetailsLO chartSource, QuoteDetailsRequest actionSink) {
        this.chartSource = chartSource;
        this.actionSink = actionSink;
    }

    @Override
    public void request(Instrument instrument, ChartRangeEnum range, Metrics metrics, ElementList elements) {
        // All four fields are set before the refresh below, so it sees the complete request.
        actionSink.setInstrument(instrument);
        actionSink.setRange(range);
        actionSink.setMetrics(metrics);
        actionSink.setElements(elements);
        // The live object's request is built again from its quotes, this one included, and sent.
        chartSource.request(chartSource.buildDetailsRequest());
    }
}
