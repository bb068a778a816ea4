/*
 * Quotes subscription built on DependentLO. Its request carries the stored instruments list, is
 * first sent when an observer is added, and is sent again whenever setInstruments is called.
 * getQuotesResponse returns the snapshot cast to QuotesResponse.
 */
package com.fenvetro.dxmarket.client.live;

import com.fenvetro.dxmarket.model.QuotesRequest;
import com.fenvetro.dxmarket.model.QuotesResponse;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.core.DataRegistry;

public class QuotesLO extends DependentLO {

    /**
     * Starts as an empty list and is replaced by setInstruments with the reference passed in; the
     * value is not checked for null.
     */
    protected ElementList instruments;

    private QuotesLO(String name) {
        super(name, new QuotesResponse());
        instruments = new ElementList();
    }

    public static QuotesLO getDefault(DataRegistry registry) {
        return getOrCreate(registry, "Quotes");
    }

    public static QuotesLO getOrCreate(DataRegistry registry, String name) {
        QuotesLO result = (QuotesLO) registry.findSubscription(name);
        if (result == null) {
            result = new QuotesLO(name);
            registry.register(result);
        }
        return result;
    }

    @Override
    public ChangeRequest getCurrentRequest() {
        QuotesRequest request = (QuotesRequest) super.getCurrentRequest();

        request.setInstruments(instruments);
        return request;
    }

    public void setInstruments(ElementList instruments) {
        // Sending right after storing means a change of instruments needs no separate update call.
        this.instruments = instruments;
        request(getCurrentRequest());
    }

    public QuotesResponse getQuotesResponse() {
        return (QuotesResponse) getSnapshot();
    }

}
