package com.fenvetro.dxmarket.client.request.action;

import com.fenvetro.dxmarket.watchlist.WatchlistIdTO;
import com.fenvetro.dxmarket.api.watchlist.update.WatchlistUpdate;
import com.fenvetro.dxmarket.client.actions.ActionContext;
import com.fenvetro.dxmarket.client.actions.BaseAction;
import com.fenvetro.dxmarket.client.live.WatchlistLO;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.core.DataRegistry;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.LiveObjectListener;

/**
 * Action that passes a watchlist id spec to the current WatchlistUpdate of the WatchlistLO found
 * or created for the given id. createTask supplies that subscription, and createResult sets the
 * spec through setFilterSpec and returns the same request object.
 */
public class FilterRemoveRequest extends BaseAction {

    private final WatchlistIdTO filterSpec;

    public FilterRemoveRequest(ActionContext context, LiveObjectListener listener,
        WatchlistIdTO filterSpec)
    {
        super(context, listener);
        this.filterSpec = filterSpec;
    }

    @Override
    protected DataSubscription createTask(String id, DataRegistry dataRegistry) {
        return WatchlistLO.getOrCreate(id, dataRegistry);
    }

    @Override
    protected ChangeRequest createResult(DataSubscription task) {
        // The cast expects a WatchlistUpdate. Anything else throws ClassCastException before the
        // spec is set.
        WatchlistUpdate request = (WatchlistUpdate) task.getCurrentRequest();
        request.setFilterSpec(filterSpec);
        return request;
    }
}
