/*
 * Registers one alert-settings subscription per caller-supplied id, with an AlertSettingsResponse
 * as its snapshot, and exposes its current request. There is no default id, so callers must pass
 * one to getInstance, which reuses a registered instance or creates and registers a new one.
 */
package com.fenvetro.dxmarket.client.live;

import com.fenvetro.dxmarket.model.alert.settings.AlertSettingsResponse;
import com.fenvetro.dxmarket.model.alert.settings.TimedPayload;
import com.fenvetro.mobtr.core.DataRegistry;

public class AlertSettingsSubscription extends BaseSubscription {    

    private AlertSettingsSubscription(String subscriptionId) {
        super(subscriptionId, new AlertSettingsResponse());
    }
    

    public static AlertSettingsSubscription getInstance(DataRegistry dataRegistry, String subscriptionId){
        AlertSettingsSubscription subscription = 
            (AlertSettingsSubscription)dataRegistry.findSubscription(subscriptionId);
        if(subscription == null){
            subscription = new AlertSettingsSubscription(subscriptionId);
            dataRegistry.register(subscription);
        }
        return subscription;
    }

    
    /**
     * Sends and stores nothing; it returns the parent's current request cast to TimedPayload.
     */
    public TimedPayload saveToCache(){
        return (TimedPayload)getCurrentRequest();
    }

}
