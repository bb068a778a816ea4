/*
 * Shares one handshake subscription per id, defaulting to "Handshake", with a ServerResponse as
 * its snapshot. It adds no request logic. saveToCache exposes the snapshot as a ServerResponse,
 * and shouldNotify exposes the parent's current request as a HandshakeRequest; neither one sends
 * anything.
 */
package com.fenvetro.dxmarket.client.live;

import com.fenvetro.dxmarket.model.HandshakeRequest;
import com.fenvetro.dxmarket.model.ServerResponse;
import com.fenvetro.mobtr.core.DataRegistry;

public class HandshakeSubscription extends BaseSubscription {

    private HandshakeSubscription(String subscriptionId){
        super(subscriptionId, new ServerResponse());
    }


    public static HandshakeSubscription getInstance(DataRegistry dataRegistry){
        return getInstance(dataRegistry, "Handshake");
    }


    public static HandshakeSubscription getInstance(
        DataRegistry dataRegistry, String subscriptionId){
        
        HandshakeSubscription subscription =
            (HandshakeSubscription)dataRegistry.findSubscription(subscriptionId);
        
        if(subscription == null){
            subscription = new HandshakeSubscription(subscriptionId);
            dataRegistry.register(subscription);
        }
        
        return subscription;
    }


    public ServerResponse saveToCache(){
        return (ServerResponse)getSnapshot();
    }


    public HandshakeRequest shouldNotify(){
        return (HandshakeRequest)getCurrentRequest();
    }

}
