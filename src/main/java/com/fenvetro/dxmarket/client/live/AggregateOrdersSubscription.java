/*
 * Keeps one orders subscription per id in the registry, with an OrdersResponse as its snapshot.
 * getInstance finds the registered instance for the id or creates and registers a new one.
 * getCurrentRequest adds a fixed label to the request the parent builds before returning it.
 */
package com.fenvetro.dxmarket.client.live;

import com.fenvetro.dxmarket.orderissue.OrdersResponse;
import com.fenvetro.dxmarket.orderissue.AggregateOrdersRequest;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.core.DataRegistry;

public class AggregateOrdersSubscription extends DependentLO {

    private AggregateOrdersSubscription(String subscriptionId) {
        super(subscriptionId, new OrdersResponse());
    }


    public static AggregateOrdersSubscription getInstance(DataRegistry dataRegistry){
        return getInstance(dataRegistry, "GedikAggregateOrdersLO");
    }


    public static AggregateOrdersSubscription getInstance(
        DataRegistry dataRegistry, String subscriptionId){
        
        // Another subscription type registered under the same id makes this cast throw
        // ClassCastException.
        AggregateOrdersSubscription subscription = 
            (AggregateOrdersSubscription)dataRegistry.findSubscription(subscriptionId);
        
        if(subscription == null){
            subscription = new AggregateOrdersSubscription(subscriptionId);
            dataRegistry.register(subscription);
        }
        
        return subscription;
    }


    @Override
    public ChangeRequest getCurrentRequest(){
        // The parent's request must be an AggregateOrdersRequest; each one gets the label "a".
        AggregateOrdersRequest request = (AggregateOrdersRequest) super.getCurrentRequest();
        request.setRequestLabel("a");
        return request;
    }
    
}
