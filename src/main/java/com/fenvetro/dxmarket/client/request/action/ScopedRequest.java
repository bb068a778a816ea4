package com.fenvetro.dxmarket.client.request.action;

import com.fenvetro.dxmarket.watchlist.WatchlistIdTO;
import com.fenvetro.dxmarket.api.watchlist.update.WatchlistUpdate;
import com.fenvetro.dxmarket.client.actions.ActionContext;
import com.fenvetro.dxmarket.client.actions.BaseAction;
import com.fenvetro.dxmarket.client.live.WatchlistLO;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.core.DataRegistry;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.LiveObjectListener;

/**
 * Action that sets a watchlist id on the current WatchlistUpdate of the WatchlistLO found or
 * created for the given id. Each request pairs the id with either an ElementList or a name. Each
 * constructor fills one of token and name and leaves the other null, and createResult picks the
 * setFilter overload that matches.
 */
public class ScopedRequest extends BaseAction {

    private final WatchlistIdTO filter;
    private final ElementList token;
    private final String name;

    /**
     * Scopes the filter to an element list. The name stays null.
     */
    public ScopedRequest(ActionContext context, LiveObjectListener listener, WatchlistIdTO filter,
        ElementList token)
    {
        super(context, listener);
        this.filter = filter;
        this.token = token;
        this.name = null;
    }

    /**
     * Scopes the filter to a name. The token stays null.
     */
    public ScopedRequest(ActionContext context, LiveObjectListener listener, WatchlistIdTO filter,
        String name)
    {
        super(context, listener);
        this.filter = filter;
        this.name = name;
        this.token = null;
    }

    @Override
    protected DataSubscription createTask(String id, DataRegistry dataRegistry) {
        return WatchlistLO.getOrCreate(id, dataRegistry);
    }

    @Override
    protected ChangeRequest createResult(DataSubscription task) {
        WatchlistUpdate request = (WatchlistUpdate) task.getCurrentRequest();
        // Only token is tested. If the first constructor was given a null list, this takes the
        // name branch and calls setFilter(filter, null) with the String overload.
        if (token == null) {
            request.setFilter(filter, name);
        } else {
            request.setFilter(filter, token);
        }
        return request;
    }
}
