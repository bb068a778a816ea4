/*
 * Keeps one subscription per caller-supplied id, with an AuthActionResponseTO as its snapshot, and
 * exposes its current request as an AuthActionRequestTO. getInstance reuses the instance
 * registered for the id or creates and registers a new one.
 */
package com.fenvetro.dxmarket.client.live;

import com.fenvetro.dxmarket.auth.AuthActionRequestTO;
import com.fenvetro.dxmarket.auth.AuthActionResponseTO;
import com.fenvetro.mobtr.core.DataRegistry;

public class ChartSubscription extends BaseSubscription {

    private ChartSubscription(String subscriptionId){
        super(subscriptionId, new AuthActionResponseTO());
    }
    

    public static ChartSubscription getInstance(
        DataRegistry dataRegistry, String subscriptionId) {
        
        ChartSubscription subscription =
            (ChartSubscription)dataRegistry.findSubscription(subscriptionId);
        
        if (subscription == null) {
            subscription = new ChartSubscription(subscriptionId);
            dataRegistry.register(subscription);
        }
        
        return subscription;
    }
    
    
    /**
     * Sends nothing; it only casts the parent's current request.
     */
    public AuthActionRequestTO saveToCache() {
        return (AuthActionRequestTO)getCurrentRequest();
    }
}
