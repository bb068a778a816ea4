/*
 * Keeps one positions subscription per id in the registry, with an AccountUpdate as its snapshot.
 * postEvent stores a mode in a field. getCurrentRequest reads that field into each request it
 * builds, together with a fixed filter, so a new mode only affects requests built after the call.
 */
package com.fenvetro.dxmarket.client.live;

import com.fenvetro.dxmarket.position.AccountUpdate;
import com.fenvetro.dxmarket.model.position.PositionsRequest;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.core.DataRegistry;

public class AggregatePositionsSubscription extends DependentLO {

    /**
     * Starts at 0, is replaced by postEvent and is copied into every request.
     */
    private int mode = 0;


    private AggregatePositionsSubscription(String subscriptionId) {
        super(subscriptionId, new AccountUpdate());
    }


    public static AggregatePositionsSubscription getInstance(DataRegistry dataRegistry){
        return getInstance(dataRegistry, "GedikAggregatePositionsLO");
    }


    public static AggregatePositionsSubscription getInstance(
        DataRegistry dataRegistry, String subscriptionId){
        
        AggregatePositionsSubscription subscription =
            (AggregatePositionsSubscription)dataRegistry.findSubscription(subscriptionId);
        
        if(subscription == null){
            subscription = new AggregatePositionsSubscription(subscriptionId);
            dataRegistry.register(subscription);
        }
        
        return subscription;
    }


    @Override
    public ChangeRequest getCurrentRequest(){
        PositionsRequest request = (PositionsRequest) super.getCurrentRequest();
        request.setMode(mode);
        request.setFilter("a");
        return request;
    }
    
    
    /**
     * Only records the mode and issues no request; the new value appears in the next
     * getCurrentRequest result.
     */
    public void postEvent(int aMode) {
        mode = aMode;
    }
}
