/*
 * Shares one account-list subscription per id through the registry and looks up accounts in its
 * latest snapshot. getInstance reuses the registered instance or creates and registers one.
 * getCurrentRequest puts a fixed filter on the parent's request. saveToCache exposes the snapshot
 * as an AccountsResponse, and postEvent scans it by id.
 */
package com.fenvetro.dxmarket.client.live;

import com.fenvetro.dxmarket.model.account.Account2;
import com.fenvetro.dxmarket.model.account.AccountsRequest;
import com.fenvetro.dxmarket.model.account.AccountsResponse;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.UpdateResponse;
import com.fenvetro.mobtr.core.DataRegistry;

public class AccountSubscription extends DependentLO {

    /**
     * getInstance uses this form, which seeds a new AccountsResponse. The two-argument form lets
     * subclasses pass another snapshot.
     */
    protected AccountSubscription(String subscriptionId) {
        this(subscriptionId, new AccountsResponse());
    }


    protected AccountSubscription(String subscriptionId, UpdateResponse snapshot) {
        super(subscriptionId, snapshot);
    }


    public static AccountSubscription getInstance(DataRegistry dataRegistry) {
        return getInstance("Account", dataRegistry);
    }


    public static AccountSubscription getInstance(
        String subscriptionId, DataRegistry dataRegistry) {
        
        AccountSubscription subscription =
            (AccountSubscription)dataRegistry.findSubscription(subscriptionId);
        
        if (subscription == null) {
            subscription = new AccountSubscription(subscriptionId);
            dataRegistry.register(subscription);
        }
        
        return subscription;
    }


    /**
     * Scans the snapshot's accounts in order and returns the first one whose id matches. With no
     * match, including an empty list, it returns Account2.DEFAULT rather than null, so callers
     * always get an object.
     */
    public Account2 postEvent(final int id){
        ElementList accounts = saveToCache().getAccounts();
        for (int i = 0; i < accounts.size(); i++) {
            Account2 next = (Account2)accounts.get(i);
            if (next.getId() == id) {
                return next;
            }
        }
        return Account2.DEFAULT;
    }

    
    @Override
    public synchronized ChangeRequest getCurrentRequest() {
        AccountsRequest request = (AccountsRequest)super.getCurrentRequest();
        // Every request carries the same filter value "a".
        request.setFilter("a");
        return request;
    }


    /**
     * Stores nothing; it returns the current snapshot cast to AccountsResponse, so the result
     * follows whatever snapshot is current when it is called.
     */
    public AccountsResponse saveToCache(){
        return (AccountsResponse)getSnapshot();
    }
}
