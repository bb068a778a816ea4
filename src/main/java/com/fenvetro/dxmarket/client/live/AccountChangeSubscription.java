/*
 * Provides one account-change subscription per id, shared through the registry, with an
 * AccountChangeResponse as its snapshot. getInstance returns the instance already registered under
 * the id, or creates and registers a new one. getCurrentRequest then adds a change type to the
 * request the parent builds.
 */
package com.fenvetro.dxmarket.client.live;

import com.fenvetro.dxmarket.model.account.AccountChangeResponse;
import com.fenvetro.dxmarket.model.account.IndexedPayload;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.core.DataRegistry;

public class AccountChangeSubscription extends BaseSubscription {

    /**
     * Copied into every request that getCurrentRequest builds.
     */
    private int changeType;


    private AccountChangeSubscription(String subscriptionId) {
        super(subscriptionId, new AccountChangeResponse());
    }


    public static AccountChangeSubscription getInstance(DataRegistry dataRegistry) {
        return getInstance(dataRegistry, "AccountChange");
    }


    public static AccountChangeSubscription getInstance(
        DataRegistry dataRegistry, String subscriptionId) {
        
        // The cast expects any subscription registered under this id to be of this class; another
        // type under the same id throws ClassCastException.
        AccountChangeSubscription subscription =
            (AccountChangeSubscription)dataRegistry.findSubscription(subscriptionId);
        
        if (subscription == null) {
            subscription = new AccountChangeSubscription(subscriptionId);
            dataRegistry.register(subscription);
        }
        
        return subscription;
    }


    @Override
    public ChangeRequest getCurrentRequest() {
        // The parent builds the request, and this cast requires it to be an IndexedPayload.
        IndexedPayload request = (IndexedPayload) super.getCurrentRequest();
        request.setChangeType(changeType);
        return request;
    }
}
