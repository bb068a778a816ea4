/*
 * Keeps two client-side WatchlistTO lists, watchlists and favorites, in step with a
 * WatchlistsSubscription and reports their changes to a WatchlistListener. On a data change a
 * DiffTool is run over each list in turn, and its added, removed and changed callbacks replace the
 * matching field. Delete, rename and remove are sent as ViewFactory requests, and activeCount
 * counts the ones still pending. While any is pending, subscription notifications are ignored; the
 * last completion re-requests the data.
 */
package com.fenvetro.dxmarket.client.watchlist.view;

import com.fenvetro.dxmarket.client.actions.ContextFactory;
import com.fenvetro.dxmarket.client.diff.DiffListener;
import com.fenvetro.dxmarket.client.diff.DiffToolFactory;
import com.fenvetro.dxmarket.client.live.WatchlistsSubscription;
import com.fenvetro.dxmarket.client.request.action.FilterRemoveRequest;
import com.fenvetro.dxmarket.client.request.action.OptionRequest;
import com.fenvetro.dxmarket.client.request.action.ScopedRequest;
import com.fenvetro.dxmarket.client.util.Preconditions;
import com.fenvetro.dxmarket.watchlist.WatchlistIdTO;
import com.fenvetro.dxmarket.watchlist.WatchlistTO;
import com.fenvetro.mobtr.collections.ObjectArrayList;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.LiveObjectListener;

import java.util.List;

public class WatchlistController implements DiffListener, LiveObjectListener {
    // which list the diff callbacks currently apply to
    private static final int UPDATE_NONE = 0;
    private static final int UPDATE_WATCHLISTS = 1;
    private static final int UPDATE_FAVORITES = 2;

    private final WatchlistListener listener;
    private final WatchlistsSubscription dataSource;
    private final ViewFactory viewFactory;
    private final DiffToolFactory adapterFactory;
    /**
     * Raised by incrementActive before each execute and lowered by WatchlistRefreshTask through
     * decrementActive.
     */
    private int activeCount;
    /**
     * Starts as UPDATE_NONE, so diff callbacks that arrive outside dataChanged or removeWatchlist
     * change nothing.
     */
    private int updateTarget = 0;
    /**
     * The diff callbacks replace this list rather than edit it, but removeWatchlist removes from
     * it in place.
     */
    private List watchlists = new ObjectArrayList();
    private List favorites = new ObjectArrayList();

    public WatchlistController(WatchlistsSubscription collection, WatchlistListener target, ContextFactory service) {
        this(collection, target, new DefaultViewFactory(service), new WatchlistAdapterFactory());
    }

    WatchlistController(WatchlistsSubscription collection, WatchlistListener target, ViewFactory factory, DiffToolFactory diffFactory) {
        this.listener = target;
        this.dataSource = collection;
        this.viewFactory = factory;
        this.adapterFactory = diffFactory;
    }

    private ObjectArrayList singletonIntList(int element) {
        ObjectArrayList list = new ObjectArrayList();
        list.append(Integer.valueOf(element));
        return list;
    }

    private int indexOfWatchlist(int key) {
        for (int i = 0; i < watchlists.size(); i++) {
            WatchlistTO to = (WatchlistTO) watchlists.get(i);
            if (to.getIdentifier().getIdentifier() == key) {
                return i;
            }
        }
        return -1;
    }

    private void incrementActive() {
        activeCount++;
    }

    private boolean isBusy() {
        return activeCount > 0;
    }

    /**
     * Returns the field itself, not a copy: true gives favorites, false gives watchlists.
     */
    public List getWatchlists(boolean excludeBroadcasts) {
        return excludeBroadcasts ? favorites : watchlists;
    }

    /**
     * Attaches this controller to dataSource; if the data is already current it diffs at once,
     * otherwise the listener only hears onNotUpToDate.
     */
    public void refresh() {
        dataSource.addObserver(this);
        if (dataSource.isUpToDate()) {
            dataChanged(dataSource);
        } else {
            listener.onNotUpToDate();
        }
    }

    public void deleteWatchlist(WatchlistIdTO key) {
        Preconditions.checkNotNull(key, "watchlistIdTO cannot be null");
        // The argument checks run before incrementActive, so if one throws, nothing is counted or
        // sent. One fresh WatchlistRefreshTask serves as both collection and callback.
        incrementActive();
        WatchlistRefreshTask task = new WatchlistRefreshTask(this);
        FilterRemoveRequest request = viewFactory.createIdView(task, task, key);
        request.execute();
    }

    public void renameWatchlist(WatchlistIdTO oldName, String newName) {
        Preconditions.checkNotNull(newName, "New watchlist name cannot be null");
        Preconditions.checkNotNull(oldName, "watchlistIdTO cannot be null");
        Preconditions.checkNotEmpty(newName, "New watchlist name cannot be empty");
        incrementActive();
        WatchlistRefreshTask task = new WatchlistRefreshTask(this);
        ScopedRequest request = viewFactory.createNamedListView(task, task, oldName, newName);
        request.execute();
    }

    @Override
    public void added(List oldWatchlists, List newWatchlists) {
        // Routing shared with removed and changed: UPDATE_WATCHLISTS stores the new list with
        // isFavorite false, UPDATE_FAVORITES stores it with true, and UPDATE_NONE drops the call.
        if (WatchlistController.UPDATE_WATCHLISTS == updateTarget) {
            watchlists = newWatchlists;
            listener.onAdded(oldWatchlists, newWatchlists, false);
        } else if (WatchlistController.UPDATE_FAVORITES == updateTarget) {
            favorites = newWatchlists;
            listener.onAdded(oldWatchlists, newWatchlists, true);
        }
    }

    public boolean removeWatchlist(int watchlistId) {
        int index = indexOfWatchlist(watchlistId);
        if (index >= 0) {
            watchlists.remove(index);
            // Example: with identifiers 3, 7 and 9, removeWatchlist(7) takes out index 1; removed
            // then passes the one-element list [1] and the shortened list to listener.onRemoved
            // with isFavorite false.
            updateTarget = WatchlistController.UPDATE_WATCHLISTS;
            ObjectArrayList indexes = singletonIntList(index);
            removed(indexes, watchlists);
            updateTarget = WatchlistController.UPDATE_NONE;
            incrementActive();
            WatchlistRefreshTask task = new WatchlistRefreshTask(this);
            // The request goes out only after the local list and the listener are updated. An
            // unknown id sends nothing and returns false.
            OptionRequest request = viewFactory.createIndexView(task, task, watchlistId);
            request.execute();
            return true;
        }
        return false;
    }

    /**
     * Detaches this controller from dataSource; refresh attaches it again.
     */
    public void subscribe() {
        dataSource.removeObserver(this);
    }

    @Override
    public void removed(List oldWatchlists, List newWatchlists) {
        if (WatchlistController.UPDATE_WATCHLISTS == updateTarget) {
            watchlists = newWatchlists;
            listener.onRemoved(oldWatchlists, newWatchlists, false);
        } else if (WatchlistController.UPDATE_FAVORITES == updateTarget) {
            favorites = newWatchlists;
            listener.onRemoved(oldWatchlists, newWatchlists, true);
        }
    }

    @Override
    public void becomeInactive(DataSubscription collection) {
    }

    @Override
    public void becomeNotUpToDate(DataSubscription collection) {
        // While requests are pending, status changes are not passed on.
        if (!isBusy()) {
            listener.onNotUpToDate();
        }
    }

    @Override
    public void becomeUpToDate(DataSubscription collection) {
        if (!isBusy()) {
            listener.onUpToDate();
        }
    }

    void decrementActive() {
        // The re-request happens before the count drops, so activeCount is still 1 during that
        // call and the isBusy checks ignore any callback it raises. Example: two pending requests
        // go from 2 to 1, then the second completion re-requests and reaches 0.
        if (activeCount == 1) {
            WatchlistsSubscription collection = dataSource;
            collection.request(collection.getCurrentRequest());
        }
        activeCount--;
    }

    @Override
    public void changed(List oldWatchlists, List newWatchlists) {
        if (WatchlistController.UPDATE_WATCHLISTS == updateTarget) {
            watchlists = newWatchlists;
            listener.onUpdated(oldWatchlists, newWatchlists, false);
        } else if (WatchlistController.UPDATE_FAVORITES == updateTarget) {
            favorites = newWatchlists;
            listener.onUpdated(oldWatchlists, newWatchlists, true);
        }
    }

    @Override
    public void dataChanged(DataSubscription collection) {
        // updateTarget is set before each applyDiff so the callbacks update the right list:
        // watchlists against shouldNotify(), then favorites against saveToCache(). It is reset
        // afterwards.
        if (!isBusy()) {
            WatchlistsSubscription request = (WatchlistsSubscription) collection;
            updateTarget = WatchlistController.UPDATE_WATCHLISTS;
            adapterFactory.create(this, watchlists).applyDiff(request.shouldNotify());
            updateTarget = WatchlistController.UPDATE_FAVORITES;
            adapterFactory.create(this, favorites).applyDiff(request.saveToCache());
            updateTarget = WatchlistController.UPDATE_NONE;
        }
    }
}
