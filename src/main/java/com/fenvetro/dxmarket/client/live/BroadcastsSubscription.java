/*
 * Shares one broadcasts subscription per id, defaulting to "BroadcastsLO", with a
 * BroadcastsResponse as its snapshot unless a subclass passes another. Each request's filter is
 * derived from the request held in the current snapshot's change, flipped between "a" and "b".
 */
package com.fenvetro.dxmarket.client.live;

import com.fenvetro.dxmarket.model.broadcast.BroadcastsRequest;
import com.fenvetro.dxmarket.model.broadcast.BroadcastsResponse;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.UpdateResponse;
import com.fenvetro.mobtr.core.DataRegistry;

public class BroadcastsSubscription
    extends DependentLO
{

    /**
     * getInstance uses this private path; subclasses use the protected constructor to supply their
     * own snapshot.
     */
    private BroadcastsSubscription(String subscriptionId) {
        this(subscriptionId, new BroadcastsResponse());
    }


    protected BroadcastsSubscription(String subscriptionId, UpdateResponse snapshot) {
        super(subscriptionId, snapshot);
    }


    public static BroadcastsSubscription getInstance(DataRegistry dataRegistry) {
        return getInstance(dataRegistry, "BroadcastsLO");
    }


    public static BroadcastsSubscription getInstance(
        DataRegistry dataRegistry, String subscriptionId) {
        
        BroadcastsSubscription subscription =
            (BroadcastsSubscription)dataRegistry.findSubscription(subscriptionId);
        
        if (subscription == null) {
            subscription = new BroadcastsSubscription(subscriptionId);
            dataRegistry.register(subscription);
        }
        
        return subscription;
    }

    
    @Override
    public synchronized ChangeRequest getCurrentRequest() {
        // The snapshot's change must be a BroadcastsRequest with a non-null filter, or the cast or
        // equals throws. If that filter is "a", this request gets "b"; any other value, including
        // "b", gives "a".
        BroadcastsRequest request = (BroadcastsRequest) super.getCurrentRequest();
        request.setFilter(
            // alternate the filter value so consecutive requests differ
            (((BroadcastsRequest)getSnapshot().getChange()).getFilter()).
                equals("a") ? "b" : "a");
        return request;
    }
}
