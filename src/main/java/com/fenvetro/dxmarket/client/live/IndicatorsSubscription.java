/*
 * Shares one studies subscription per id, defaulting to "Indicators", with a StudiesResponse as
 * its snapshot unless a subclass passes another through the protected constructor. getInstance
 * reuses the registered instance or creates and registers one. The synchronized getCurrentRequest
 * sets a fixed filter on the StudiesRequest the parent builds.
 */
package com.fenvetro.dxmarket.client.live;

import com.fenvetro.dxmarket.studies.StudiesRequest;
import com.fenvetro.dxmarket.studies.StudiesResponse;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.UpdateResponse;
import com.fenvetro.mobtr.core.DataRegistry;

public class IndicatorsSubscription extends DependentLO {

    protected IndicatorsSubscription(String subscriptionId) {
        this(subscriptionId, new StudiesResponse());
    }


    protected IndicatorsSubscription(String subscriptionId, UpdateResponse snapshot) {
        super(subscriptionId, snapshot);
    }


    public static IndicatorsSubscription getInstance(DataRegistry dataRegistry) {
        return getInstance(dataRegistry, "Indicators");
    }


    public static IndicatorsSubscription getInstance(
        DataRegistry dataRegistry, String subscriptionId) {
        
        // Another subscription type registered under this id makes the cast throw
        // ClassCastException.
        IndicatorsSubscription subscription =
            (IndicatorsSubscription)dataRegistry.findSubscription(subscriptionId);
        
        if (subscription == null) {
            subscription = new IndicatorsSubscription(subscriptionId);
            dataRegistry.register(subscription);
        }
        
        return subscription;
    }


    @Override
    public synchronized ChangeRequest getCurrentRequest(){
        StudiesRequest request = (StudiesRequest)super.getCurrentRequest();
        // Every request carries the same filter "a".
        request.setFilter("a");
        return request;
    }
}
