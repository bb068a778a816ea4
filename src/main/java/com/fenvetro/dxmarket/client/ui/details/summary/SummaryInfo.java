/*
 * Carries counterparty net and aggregation data for a summary. getCounterpartyNet returns its own
 * field instead of the base default, and extra getters expose an aggregation type, a sort type, a
 * describer and a raw double amount. The instrument is always Instrument.DEFAULT.
 */
package com.fenvetro.dxmarket.client.ui.details.summary;

import com.fenvetro.dxmarket.model.aggregation.brokerage.net.CounterpartyNet;
import com.fenvetro.dxmarket.model.history.statement.AggregationType;
import com.fenvetro.dxmarket.client.ui.Describer;
import com.fenvetro.dxmarket.client.ui.aggregation.brockerage.sorting.BrokerageSortType;
import com.fenvetro.dxmarket.model.Instrument;

public class SummaryInfo extends AbstractOrderInfo {

    private CounterpartyNet orderStatus;
    private AggregationType order;
    private BrokerageSortType sorter;
    private Describer<AggregationType> orders;
    private double rawAmount;

    @Override
    public CounterpartyNet getCounterpartyNet() {
        return orderStatus;
    }

    @Override
    public Instrument getInstrument() {
        return Instrument.DEFAULT;
    }

    public AggregationType getWorkingOrder() {
        return order;
    }

    public BrokerageSortType getSorter() {
        return sorter;
    }

    public Describer<AggregationType> getOrderList() {
        return orders;
    }

    public double getRawAmount() {
        return rawAmount;
    }

    protected SummaryInfo() {
        // Passes a null context, quote and formatter with attribute 0; the base replaces the quote
        // with Quote.DEFAULT and skips the theme lookup.
        super(null, null, null, 0);
    }
}
