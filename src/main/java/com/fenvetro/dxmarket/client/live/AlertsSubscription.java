/*
 * Holds one alerts subscription per id, defaulting to "Alerts", with an AlertsResponse as its
 * snapshot. getInstance returns the instance registered for the id or creates and registers one.
 * getCurrentRequest sets a fixed dummy value on the request the parent builds.
 */
package com.fenvetro.dxmarket.client.live;

import com.fenvetro.dxmarket.alert.AlertsRequest;
import com.fenvetro.dxmarket.alert.AlertsResponse;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.core.DataRegistry;

public class AlertsSubscription extends DependentLO {

    private AlertsSubscription(String subscriptionId) {
        super(subscriptionId, new AlertsResponse());
    }


    public static AlertsSubscription getInstance(DataRegistry dataRegistry) {
        return getInstance(dataRegistry, "Alerts");
    }
    
    
    public static AlertsSubscription getInstance(
        DataRegistry dataRegistry, String subscriptionId) {
        
        AlertsSubscription subscription =
            (AlertsSubscription)dataRegistry.findSubscription(subscriptionId);
        
        if (subscription == null) {
            subscription = new AlertsSubscription(subscriptionId);
            dataRegistry.register(subscription);
        }
        
        return subscription;
    }
    
    
    @Override
    public ChangeRequest getCurrentRequest() {
        // Requires the parent's request to be an AlertsRequest; its dummy field is always set to
        // "a".
        AlertsRequest request = (AlertsRequest) super.getCurrentRequest();
        request.setDummy("a");
        return request;
    }
}
