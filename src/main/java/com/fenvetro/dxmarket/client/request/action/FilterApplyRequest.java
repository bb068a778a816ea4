/*
 * Action that applies a watchlist reference. createTask gets or creates the WatchlistLO for the
 * given id from the data registry. createResult takes that subscription's current WatchlistUpdate,
 * sets the stored WatchlistRef on it, and returns that same object as the change request.
 */
package com.fenvetro.dxmarket.client.request.action;

import com.fenvetro.dxmarket.watchlist.update.WatchlistRef;
import com.fenvetro.dxmarket.api.watchlist.update.WatchlistUpdate;
import com.fenvetro.dxmarket.client.actions.ActionContext;
import com.fenvetro.dxmarket.client.actions.BaseAction;
import com.fenvetro.dxmarket.client.live.WatchlistLO;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.core.DataRegistry;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.LiveObjectListener;

public class FilterApplyRequest extends BaseAction {

    /**
     * Set once in the constructor and written into each request that createResult returns.
     */
    private WatchlistRef filter;

    public FilterApplyRequest(ActionContext context, LiveObjectListener listener, WatchlistRef filter) {
        super(context, listener);
        this.filter = filter;
    }

    @Override
    protected DataSubscription createTask(String id, DataRegistry dataRegistry) {
        return WatchlistLO.getOrCreate(id, dataRegistry);
    }

    @Override
    protected ChangeRequest createResult(DataSubscription task) {
        // The cast expects the current request to be a WatchlistUpdate. Anything else throws
        // ClassCastException. The request is changed in place and returned, not rebuilt.
        WatchlistUpdate request = (WatchlistUpdate) task.getCurrentRequest();
        request.setRef(filter);
        return request;
    }
}
