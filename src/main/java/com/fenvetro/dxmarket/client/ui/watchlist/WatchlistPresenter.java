/*
 * Tracks which watchlist is shown, tells registered listeners about it, and holds one contents
 * entry for it in the tracker. Listener registration drives the lifecycle: the first listener
 * added hooks the activity stack and the account subscription and picks a watchlist, and removing
 * the last one saves the current state as a bundle string. A mode change or an emission from the
 * shared-state observable triggers reset, which drops the entry, publishes DEFAULT and picks a
 * watchlist again. The presenter also owns the current selection filter, which refreshItems seeds
 * from the live contents.
 */
package com.fenvetro.dxmarket.client.ui.watchlist;

import androidx.lifecycle.Observer;

import kotlin.Unit;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.account.StateListener;
import com.fenvetro.dxmarket.client.account.StateModel;
import com.fenvetro.dxmarket.client.live.WatchlistContentsSubscription;
import com.fenvetro.dxmarket.client.live.WatchlistsSubscription;
import com.fenvetro.dxmarket.client.watchlist.view.ViewFactory;
import com.fenvetro.dxmarket.client.ui.watchlist.storage.WatchListBundleConverter;
import com.fenvetro.dxmarket.client.ui.watchlist.storage.WatchListResolver;
import com.fenvetro.dxmarket.client.ui.watchlist.loaders.WatchListByIdLoader;
import com.fenvetro.dxmarket.client.ui.watchlist.loaders.WatchListByNameLoader;
import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmarket.model.Quote;
import com.fenvetro.dxmarket.watchlist.WatchlistTO;
import com.fenvetro.dxmarket.watchlist.content.WatchlistContent;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.LiveObjectListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class WatchlistPresenter implements StateListener, WatchListResolver.WatchListConsumer, LiveObjectListener {
    /**
     * Key returned by tracker.postEvent for the held contents entry. Null means no entry is held,
     * and resolveAndActivate does nothing unless it is null.
     */
    private String subscription;
    private final WatchListResolver view;
    private final WatchListBundleConverter resolver;
    private WatchlistsSubscription account;
    private WatchlistSelection selection;
    private final ViewFactory provider;
    private WatchlistTO state;
    private Set<WatchlistListener> listeners;
    private WatchlistContentsSubscription tracker;
    private final DXMarketApplication app;


    public WatchlistPresenter(DXMarketApplication app,
        WatchListResolver view,
        WatchListBundleConverter resolver,
        ViewFactory provider,
        WatchlistContentsSubscription tracker,
        WatchlistsSubscription account) {
        this.selection = WatchlistSelection.EMPTY;
        this.state = WatchlistTO.DEFAULT;
        this.listeners = new HashSet();
        this.app = app;
        this.view = view;
        this.resolver = resolver;
        this.provider = provider;
        this.tracker = tracker;
        this.account = account;
        // observeForever takes no lifecycle owner, so this observer stays registered as long as
        // the shared state lives, and each emission resets the presenter.
        app.getSharedState().getArch().observeForever(new Observer<Unit>() {
            @Override
            public void onChanged(Unit io) {
                WatchlistPresenter.this.reset();
            }
        });
    }

    /**
     * Runs only when no entry is held. It restores the saved watchlist, but swaps an editable one
     * for DEFAULT while login is unavailable. For DEFAULT it lets view.resolve choose, with this
     * as consumer that is later called back through accept. Otherwise it accepts the saved one
     * directly. The state argument reaches only view.resolve.
     */
    private void resolveAndActivate(WatchlistsSubscription account, WatchlistTO state) {
        if(subscription == null) {
            WatchlistTO existing = resolver.fromBundleString(app.getActiveConfig().lastWatchList().get());
            if(!app.getLoginManager().isAvailable() && existing.isEditable()) {
                existing = WatchlistTO.DEFAULT;
            }

            // Identity check: only the DEFAULT instance itself takes the resolve path, not an
            // object merely equal to it.
            if(existing == WatchlistTO.DEFAULT) {
                view.resolve(account, state, this);
            } else {
                accept(existing);
            }
        }
    }

    /**
     * The field is set before the loop, so a listener calling getState sees the new value. HashSet
     * iteration gives no fixed notification order.
     */
    private void publish(WatchlistTO state) {
        this.state = state;
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            WatchlistListener listener = (WatchlistListener) iterator.next();
            listener.onStateChanged(this.state);
        }

    }

    /**
     * Order matters: release clears the key so resolveAndActivate is not skipped, and publishing
     * DEFAULT in between lets listeners clear the old list first.
     */
    private void reset() {
        this.release();
        this.publish(WatchlistTO.DEFAULT);
        this.resolveAndActivate(this.account, (WatchlistTO) null);
    }

    public void release() {
        if(this.subscription != null) {
            this.tracker.removeEntry(this.subscription);
            this.subscription = null;
        }

    }

    /**
     * Resets only when the mode extracted from the old and new state ints differs. Any other
     * change in the state value is ignored.
     */
    @Override
    public void onStateChanged(int oldState, int newState) {
        int oldMode = StateModel.extractMode(oldState);
        int mode = StateModel.extractMode(newState);
        if(oldMode != mode) {
            this.reset();
        }
    }

    /**
     * Does nothing when an entry is held and the identifiers match. In every other case it drops
     * the old entry before accepting the new watchlist.
     */
    public void onStateChanged(WatchlistTO identifier) {
        if(this.subscription == null || !this.isCurrent(identifier)) {
            this.release();
            this.accept(identifier);
        }
    }

    /**
     * Publishes first, then opens the contents entry. Callers release beforehand, because this
     * overwrites the stored key without removing the old entry.
     */
    @Override
    public void accept(WatchlistTO identifier) {
        this.publish(identifier);
        this.subscription = this.tracker.postEvent(identifier.getIdentifier().getIdentifier());
    }

    /**
     * Clears the saved last watchlist, then resolves using the passed subscription and watchlist
     * instead of the account field.
     */
    public void activate(WatchlistTO watchlist, WatchlistsSubscription subscription) {
        this.release();
        this.app.getActiveConfig().lastWatchList().clear();
        this.resolveAndActivate(subscription, watchlist);
    }

    /**
     * Null is ignored. Setup runs only when the set was empty before the add, so adding a listener
     * a second time changes nothing. If the account request is persistent, notifyObservers runs at
     * once so dataChanged sees the current data.
     */
    public void addListener(WatchlistListener listener) {
        if(listener == null) {
            return;
        }
        boolean empty = this.listeners.isEmpty();
        this.listeners.add(listener);
        if(empty) {
            this.app.getActivityStack().addListener(this);
            this.resolveAndActivate(this.account, (WatchlistTO)null);
            this.account.addObserver(this);
            if(this.account.getRequest().isPersistent()) {
                this.account.notifyObservers();
            }
        }
    }

    /**
     * Teardown runs when the set ends up empty. It stops observing the account, saves the current
     * state for the next resolveAndActivate, and unregisters from the activity stack. The contents
     * entry is still held afterwards.
     */
    public void removeListener(WatchlistListener listener) {
        if (listener == null) {
            return;
        }
        this.listeners.remove(listener);
        if (this.listeners.isEmpty()) {
            account.removeObserver(this);
            this.app.getActiveConfig().lastWatchList().set(this.resolver.toBundleString(this.state));
            app.getActivityStack().removeListener(this);
        }
    }

    /**
     * Reports the editable flag of the current state. It is false while DEFAULT is shown only if
     * DEFAULT itself is not editable.
     */
    public boolean isLoaded() {
        return state.isEditable();
    }

    /**
     * With no key held, this returns the shared DEFAULT content instead of querying the tracker.
     */
    public WatchlistContent getSnapshot() {
        return subscription == null ? WatchlistContent.DEFAULT : tracker.getEntry(subscription);
    }

    /**
     * Compares the nested identifiers of both watchlists. A null state or argument gives false.
     */
    public boolean isCurrent(WatchlistTO t) {
        return this.state != null && t != null && this.state.getIdentifier().getIdentifier() == t.getIdentifier().getIdentifier();
    }

    public DataSubscription getTracker() {
        return tracker;
    }

    /**
     * Ignores updates while DEFAULT is shown. The cast assumes the only source is a
     * WatchlistsSubscription, which is what addListener observes. The fresh copy of the current
     * watchlist is looked up by identifier and republished only when it is non-null and not equal,
     * so unchanged updates trigger no notifications.
     */
    @Override
    public void dataChanged(DataSubscription subscription) {
        if(state != WatchlistTO.DEFAULT) {
            WatchlistsSubscription watchlist = (WatchlistsSubscription)subscription;
            WatchlistTO current = watchlist.postEvent(this.state.getIdentifier().getIdentifier());
            if(current != null && !this.state.equals(current)) {
                publish(current);
            }
        }
    }

    @Override
    public void becomeUpToDate(DataSubscription subscription) {

    }

    @Override
    public void becomeInactive(DataSubscription subscription) {

    }

    @Override
    public void becomeNotUpToDate(DataSubscription subscription) {

    }

    /**
     * Replaces the selection without submitting the old one. Only clearFilter submits.
     */
    public void useFilter(String key) {
        this.selection = new WatchListByNameLoader(this.provider, key);
    }

    public void useDetailsFilter() {
        this.selection = new WatchListByIdLoader(this.provider, this.state);
    }

    public WatchlistSelection getFilter() {
        return this.selection;
    }

    /**
     * Submits pending edits and then falls back to EMPTY, whose submit does nothing.
     */
    public void clearFilter() {
        this.selection.submit();
        this.selection = WatchlistSelection.EMPTY;
    }

    /**
     * Needs a held key that the tracker does not report as missing.
     */
    public boolean isSubscribed() {
        return this.subscription != null && !this.tracker.isMissing(this.subscription);
    }

    /**
     * Copies each quote's instrument in snapshot order and passes the list to the filter.
     * initialize takes effect only on its first call for a given selection, so later refreshes
     * leave user edits alone.
     */
    public void refreshItems() {
        if(this.isSubscribed()) {
            WatchlistContent content = this.getSnapshot();
            ArrayList selector = new ArrayList();

            for(int filter = 0; filter < content.getQuotes().size(); ++filter) {
                selector.add((Instrument) ((Quote) content.getQuotes().get(filter)).getInstrument());
            }

            this.getFilter().initialize(selector);
        }

    }

    public WatchlistTO getState() {
        return this.state;
    }
}
