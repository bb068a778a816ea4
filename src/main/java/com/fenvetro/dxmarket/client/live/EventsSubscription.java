/*
 * Shares one events subscription per id, defaulting to "Events", with an EventsResponse as its
 * snapshot. setPeriod stores a period and immediately sends a request built by getCurrentRequest,
 * which copies the stored period. saveToCache returns the snapshot as an EventsResponse.
 */
package com.fenvetro.dxmarket.client.live;

import com.fenvetro.dxmarket.model.events.EventsRequest;
import com.fenvetro.dxmarket.model.events.EventsResponse;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.core.DataRegistry;

public class EventsSubscription extends DependentLO {

    /**
     * 0 until setPeriod is first called, and at least 1 after that.
     */
    private long period;

    private EventsSubscription(String subscriptionId) {
        super(subscriptionId, new EventsResponse());
    }


    public static EventsSubscription getInstance(DataRegistry dataRegistry) {
        return getInstance(dataRegistry, "Events");
    }


    public static EventsSubscription getInstance(
        DataRegistry dataRegistry, String subscriptionId)
    {
        EventsSubscription subscription =
            (EventsSubscription) dataRegistry.findSubscription(subscriptionId);
        
        if (subscription == null) {
            subscription = new EventsSubscription(subscriptionId);
            dataRegistry.register(subscription);
        }
        
        return subscription;
    }


    @Override
    public ChangeRequest getCurrentRequest() {
        EventsRequest request = (EventsRequest)super.getCurrentRequest();
        request.setPeriod(period);
        return request;
    }


    public void setPeriod(final long period) {
        // Zero and negative values are clamped to 1: setPeriod(0) and setPeriod(-5) both store 1,
        // while setPeriod(60) stores 60. The request follows at once, so each call sends exactly
        // one request.
        this.period = period > 0 ? period : 1;
        request(getCurrentRequest());
    }


    public EventsResponse saveToCache() {
        return (EventsResponse) getSnapshot();
    }
}
