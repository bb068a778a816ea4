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
 * Action that selects a watchlist by numeric id. createTask gets or creates the WatchlistLO for
 * the given id, and createResult sets a WatchlistIdTO built from optionId as the filter of its
 * current WatchlistUpdate, then returns that request.
 */
public class OptionRequest extends BaseAction {

    private final int optionId;

    public OptionRequest(ActionContext context, LiveObjectListener listener, int optionId) {
        super(context, listener);
        this.optionId = optionId;
    }

    @Override
    protected DataSubscription createTask(String id, DataRegistry dataRegistry) {
        return WatchlistLO.getOrCreate(id, dataRegistry);
    }

    @Override
    protected ChangeRequest createResult(DataSubscription task) {
        WatchlistUpdate request = (WatchlistUpdate) task.getCurrentRequest();
        // A new WatchlistIdTO is created from the int on each call. For example, optionId 7 yields
        // WatchlistIdTO.create(7) every time a result is built.
        request.setFilter(WatchlistIdTO.create(optionId));
        return request;
    }
}
