/*
 * Screen controller for the orderable watchlist editor, supplying a single
 * GlbEditWatchlistViewHolder part that uses this screen as its event performer and receives this
 * screen's watchlist.
 */
package com.fenvetro.dxmarket.client.ui.feed.watchlist.edit;

import android.content.Context;
import android.view.View;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.ui.feed.watchlist.WatchlistRepository;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.quote.edit.EditWatchlistScreen;

/**
 * {@link EditWatchlistScreen} that edits the watchlist with an orderable list.
 */
public final class WatchlistEditFactory extends EditWatchlistScreen {

	public WatchlistEditFactory(Context context) {
		super(context);
	}

	@Override
	protected BaseViewHolder<?>[] createParts(View view) {
		return new BaseViewHolder[] {
			(BaseViewHolder) new GlbEditWatchlistViewHolder(getContext(), view,
						this, getWatchlist())
		};
	}

	@Override
	protected void refreshData() {
		// The base refresh runs first, then the subscriptions held by the app's
		// WatchlistRepository are cleared.
		super.refreshData();

		DXMarketApplication app = getApp();
		app.getDataStore().get(WatchlistRepository.class).clearSubscriptions();
	}

}
