/*
 * Sends an account-change request carrying an integer index. createTask fetches the account-change
 * subscription for the registry, and createResult sets the stored index on that subscription's
 * current request, cast to IndexedPayload.
 */
package com.fenvetro.dxmarket.client.actions;

import com.fenvetro.dxmarket.model.account.IndexedPayload;
import com.fenvetro.dxmarket.client.live.AccountChangeSubscription;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.core.DataRegistry;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.LiveObjectListener;

public class IndexedAction extends BaseAction {

    private final int index;

    public IndexedAction(ActionContext component, LiveObjectListener listener, int instance) {
        super(component, listener);
        this.index = instance;
    }

    protected DataSubscription createTask(String s, DataRegistry sourceRegistry) {
        // One account-change subscription per registry is reused through getInstance.
        return AccountChangeSubscription.getInstance(sourceRegistry);
    }

    protected ChangeRequest createResult(DataSubscription tagger) {
        // This throws ClassCastException if the current request is not an IndexedPayload. The
        // object returned is the same one the subscription holds.
        IndexedPayload formatter = (IndexedPayload) tagger.getCurrentRequest();
        formatter.setIndex(index);
        return formatter;
    }
}
