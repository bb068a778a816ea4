/*
 * Builds the watchlist requests that ViewFactory declares. Each method first asks the
 * ContextFactory for a fresh ActionContext tied to the given ResultListener. It then wraps that
 * context, the LiveObjectListener and its own arguments in a request object and returns it without
 * executing; the caller runs execute, as WatchlistController does.
 */
package com.fenvetro.dxmarket.client.watchlist.view;

import com.fenvetro.dxmarket.client.actions.ActionContext;
import com.fenvetro.dxmarket.client.actions.ContextFactory;
import com.fenvetro.dxmarket.client.actions.ResultListener;
import com.fenvetro.dxmarket.client.request.action.FilterApplyRequest;
import com.fenvetro.dxmarket.client.request.action.FilterRemoveRequest;
import com.fenvetro.dxmarket.client.request.action.OptionRequest;
import com.fenvetro.dxmarket.client.request.action.ScopedRequest;
import com.fenvetro.dxmarket.watchlist.WatchlistIdTO;
import com.fenvetro.dxmarket.watchlist.update.WatchlistRef;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.core.LiveObjectListener;

public class DefaultViewFactory implements ViewFactory {
    private final ContextFactory service;

    public DefaultViewFactory(ContextFactory service) {
        this.service = service;
    }

    @Override
    public FilterApplyRequest createNamedView(LiveObjectListener collection, ResultListener callback, String newName, ElementList existing) {
        // The new name and the existing elements travel together in one WatchlistRef.
        WatchlistRef ref = new WatchlistRef(newName, existing);
        ActionContext command = service.createContext(callback);
        FilterApplyRequest request = new FilterApplyRequest(command, collection, ref);
        return request;
    }

    @Override
    public FilterRemoveRequest createIdView(LiveObjectListener collection, ResultListener callback, WatchlistIdTO scope) {
        // The WatchlistIdTO is handed to FilterRemoveRequest as it is.
        ActionContext command = service.createContext(callback);
        FilterRemoveRequest request = new FilterRemoveRequest(command, collection, scope);
        return request;
    }

    @Override
    public OptionRequest createIndexView(LiveObjectListener collection, ResultListener callback, int span) {
        // span is passed through unchanged; WatchlistController puts a watchlist id here.
        ActionContext command = service.createContext(callback);
        OptionRequest request = new OptionRequest(command, collection, span);
        return request;
    }

    @Override
    public ScopedRequest createListView(LiveObjectListener collection, ResultListener callback, WatchlistIdTO watchlist, ElementList extra) {
        ActionContext command = service.createContext(callback);
        // This method and createNamedListView both build a ScopedRequest and differ only in which
        // constructor they use, the one taking an ElementList or the one taking a String.
        ScopedRequest request = new ScopedRequest(command, collection, watchlist, extra);
        return request;
    }

    @Override
    public ScopedRequest createNamedListView(LiveObjectListener collection, ResultListener callback, WatchlistIdTO scope, String reason) {
        ActionContext command = service.createContext(callback);
        // The String overload; WatchlistController sends the new watchlist name through it.
        ScopedRequest request = new ScopedRequest(command, collection, scope, reason);
        return request;
    }
}
