/*
 * Shares one instruments subscription per id, defaulting to "Instruments", with an
 * InstrumentsResponseTO as its snapshot. getCurrentRequest stamps a fixed dummy value on the
 * parent's request. saveToCache returns that same request typed as InstrumentsRequestTO without
 * sending it.
 */
package com.fenvetro.dxmarket.client.live;

import com.fenvetro.dxmarket.model.InstrumentsRequestTO;
import com.fenvetro.dxmarket.model.InstrumentsResponseTO;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.core.DataRegistry;

public class InstrumentsSubscription extends BaseSubscription {

    public InstrumentsSubscription(String subscriptionId) {
        super(subscriptionId, new InstrumentsResponseTO());
    }


    public static InstrumentsSubscription getInstance(DataRegistry dataRegistry) {
        return getInstance(dataRegistry, "Instruments");
    }


    public static InstrumentsSubscription getInstance(
        DataRegistry dataRegistry, String subscriptionId) {
        
        InstrumentsSubscription subscription =
            (InstrumentsSubscription)dataRegistry.findSubscription(subscriptionId);
        
        if (subscription == null) {
            subscription = new InstrumentsSubscription(subscriptionId);
            dataRegistry.register(subscription);
        }
        
        return subscription;
    }


    @Override
    public synchronized ChangeRequest getCurrentRequest() {
        InstrumentsRequestTO request = (InstrumentsRequestTO) super.getCurrentRequest();
        request.setDummy("a");
        return request;
    }


    /**
     * Goes through the overridden getCurrentRequest, so the returned request already has its dummy
     * value set.
     */
    public InstrumentsRequestTO saveToCache() {
        return (InstrumentsRequestTO) getCurrentRequest();
    }
}
