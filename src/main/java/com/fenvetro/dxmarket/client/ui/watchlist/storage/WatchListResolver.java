/*
 * Picks a watchlist for a caller while avoiding one given watchlist. When logged in, it takes the
 * first element of the subscription's shouldNotify() list that differs from the excluded one.
 * Otherwise, or if there is none, it takes the first such element of saveToCache(). If both fail,
 * it stores the callback, registers as an observer and triggers notification. The next dataChanged
 * unregisters it and resolves again without any exclusion.
 */
package com.fenvetro.dxmarket.client.ui.watchlist.storage;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.live.WatchlistsSubscription;
import com.fenvetro.dxmarket.watchlist.WatchlistTO;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.LiveObjectListener;

public class WatchListResolver implements LiveObjectListener {

	private final DXMarketApplication app;

	private WatchListConsumer pendingCallback = WatchListConsumer.EMPTY;

	public WatchListResolver(DXMarketApplication app) {
		this.app = app;
	}

	private WatchlistTO findNext(ElementList source, WatchlistTO exclude) {
		for (int i = 0; i < source.size(); ++i) {
			WatchlistTO candidate = (WatchlistTO) source.get(i);
			// A null exclude accepts the first element; otherwise elements are compared with
			// WatchlistTO.equals.
			if (exclude == null || !exclude.equals(candidate)) {
				return candidate;
			}
		}

		return null;
	}

	public void resolve(
			WatchlistsSubscription subscription,
			WatchlistTO exclude,
			WatchListConsumer callback)
	{
		if (app.getLoginManager().isLoggedIn()) {
			WatchlistTO selected = findNext(subscription.shouldNotify(), exclude);
			if (selected != null) {
				callback.accept(selected);
				return;
			}
		}

		WatchlistTO caches = findNext(subscription.saveToCache(), exclude);
		if (caches != null) {
			callback.accept(caches);
			return;
		}

		// Only one callback is kept, so a second unresolved call before dataChanged replaces the
		// first, and the first is not called.
		this.pendingCallback = callback;

		subscription.addObserver(this);
		subscription.notifyObservers();
	}

	@Override
	public void becomeUpToDate(DataSubscription source) {}

	@Override
	public void becomeNotUpToDate(DataSubscription source) {}

	@Override
	public void dataChanged(DataSubscription source) {
		source.removeObserver(this);

		WatchListConsumer callback = pendingCallback;
		// Reset before resolving again so the stored callback is used once; if nothing resolves,
		// resolve stores it again and re-registers.
		pendingCallback = WatchListConsumer.EMPTY;

		// exclude is dropped on the retry, so the watchlist excluded at first may now be returned.
		resolve((WatchlistsSubscription) source, null, callback);
	}

	@Override
	public void becomeInactive(DataSubscription subscription) {}

	public interface WatchListConsumer {

		/**
		 * Idle value of pendingCallback; accepting a watchlist through it has no effect.
		 */
		WatchListConsumer EMPTY = new WatchListConsumer() {

			@Override
			public void accept(WatchlistTO resolved) {

			}
		};

		void accept(WatchlistTO resolved);
	}
}
