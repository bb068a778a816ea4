/*
 * Requests aggregated statement data for a period, an aggregation type and a from/to range.
 * Setters only store values; requestUpdate builds the AggregationRequest through getCurrentRequest
 * and sends it, and getAggregationResponse reads the snapshot back. isUpToDate also requires
 * non-empty data, so an answer with no entries still counts as not up to date.
 */
package com.fenvetro.dxmarket.client.live;

import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmarket.model.history.statement.AggregationRequest;
import com.fenvetro.dxmarket.model.history.statement.AggregationResponse;
import com.fenvetro.dxmarket.model.history.statement.AggregationType;
import com.fenvetro.mobtr.api.ChangeRequest;

public class StatementLO extends BaseSubscription {
    private Instrument period;
    private AggregationType details;
    private long from;
    private long to;

    @Override
    public boolean isUpToDate() {
        // Both checks must pass, so a response the base class reports as up to date but whose data
        // is empty returns false.
        return super.isUpToDate() && !getAggregationResponse().getData().isEmpty();
    }

    /**
     * Null period and details fall back to Instrument.DEFAULT and AggregationType.DEFAULT. From and
     * to are sent as stored, which is 0 until set.
     */
    @Override
    public ChangeRequest getCurrentRequest() {
        AggregationRequest aggregationRequest = (AggregationRequest) super.getCurrentRequest();
        aggregationRequest.setInstrument(period == null ? Instrument.DEFAULT : period);
        aggregationRequest.setAggregationType(details == null ? AggregationType.DEFAULT : details);
        aggregationRequest.setFrom(from);
        aggregationRequest.setTo(to);

        return aggregationRequest;
    }

    protected StatementLO() {
        super(null, null);
    }

    public void setFrom(long from) {
        this.from = from;
    }

    public void setDetails(AggregationType details) {
        this.details = details;
    }

    public void setPeriod(Instrument period) {
        this.period = period;
    }

    /**
     * The setters send nothing, so call this after changing period, details, from or to.
     */
    public void requestUpdate() {
        request(getCurrentRequest());
    }

    public void setTo(long to) {
        this.to = to;
    }

    public AggregationResponse getAggregationResponse() {
        return (AggregationResponse) getSnapshot();
    }

}
