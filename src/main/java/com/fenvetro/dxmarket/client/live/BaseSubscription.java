/*
 * Common parent whose computeRequest returns null for every response, so by default no request is
 * derived from an incoming response. Subclasses that need one, such as
 * WatchlistContentsSubscription, override it.
 */
package com.fenvetro.dxmarket.client.live;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.UpdateResponse;
import com.fenvetro.mobtr.core.DataSubscription;

public abstract class BaseSubscription extends DataSubscription {

    protected BaseSubscription(String subscriptionId, UpdateResponse snapshot) {
        super(subscriptionId, snapshot);
    }


    @Override
    protected ChangeRequest computeRequest(UpdateResponse currentResponse) {
        return null;
    }
}
