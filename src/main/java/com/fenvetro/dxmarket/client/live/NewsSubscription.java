/*
 * Registers one subscription per caller-supplied id, with an AddCommentActionResponseTO as its
 * snapshot, and adds no request behaviour of its own. getInstance reuses the instance registered
 * under the id or creates and registers one; there is no default id.
 */
package com.fenvetro.dxmarket.client.live;

import com.fenvetro.dxmarket.comments2.AddCommentActionResponseTO;
import com.fenvetro.mobtr.core.DataRegistry;

public class NewsSubscription extends BaseSubscription {

    private NewsSubscription(String subscriptionId) {
        super(subscriptionId, new AddCommentActionResponseTO());
    }


    public static NewsSubscription getInstance(DataRegistry dataRegistry, String subscriptionId) {
        NewsSubscription subscription =
            (NewsSubscription)dataRegistry.findSubscription(subscriptionId);
        
        if (subscription == null) {
            subscription = new NewsSubscription(subscriptionId);
            dataRegistry.register(subscription);
        }
        
        return subscription;
    }
    
}
