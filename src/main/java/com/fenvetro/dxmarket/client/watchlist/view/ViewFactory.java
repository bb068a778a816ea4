/*
 * Creates unexecuted request objects for watchlist actions, which lets WatchlistController be
 * given another implementation; by default it uses DefaultViewFactory.
 */
package com.fenvetro.dxmarket.client.watchlist.view;

import com.fenvetro.dxmarket.client.actions.ResultListener;
import com.fenvetro.dxmarket.client.request.action.FilterApplyRequest;
import com.fenvetro.dxmarket.client.request.action.FilterRemoveRequest;
import com.fenvetro.dxmarket.client.request.action.OptionRequest;
import com.fenvetro.dxmarket.client.request.action.ScopedRequest;
import com.fenvetro.dxmarket.watchlist.WatchlistIdTO;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.core.LiveObjectListener;

public interface ViewFactory {
    public abstract FilterApplyRequest createNamedView(LiveObjectListener collection, ResultListener callback, String newName, ElementList existing);

    /**
     * Used by deleteWatchlist with the key to delete.
     */
    public abstract FilterRemoveRequest createIdView(LiveObjectListener collection, ResultListener callback, WatchlistIdTO scope);

    /**
     * Used by removeWatchlist, with the watchlist id as span.
     */
    public abstract OptionRequest createIndexView(LiveObjectListener collection, ResultListener callback, int span);

    public abstract ScopedRequest createListView(LiveObjectListener collection, ResultListener callback, WatchlistIdTO watchlist, ElementList extra);

    /**
     * Used by renameWatchlist, with the new name as reason.
     */
    public abstract ScopedRequest createNamedListView(LiveObjectListener collection, ResultListener callback, WatchlistIdTO scope, String reason);
}
