/*
 * Fragment hosting the watchlist editor. It supplies the title, the screen type and the divider
 * setting, and builds a WatchlistEditFactory from the fragment's current context as its view
 * controller.
 */
package com.fenvetro.dxmarket.client.ui.feed.watchlist.edit;

import android.content.Context;

import com.fenvetro.dxmarket.client.messaging.model.ScreenType;
import com.fenvetro.dxmarket.client.analytics2.ScreenNames;
import com.fenvetro.dxmarket.client.ui.generic.screen2.BaseScreen;
import com.fenvetro.dxmarket.client.ui.generic.screen.BaseScreenFragment;
import com.fenvetro.dxmobile.global.R;

import java.util.HashMap;

/**
 * {@link BaseScreenFragment} used for editing the watchlist.
 */
public final class WatchlistEditFragment extends BaseScreenFragment {


	@Override
	protected boolean usesDivider() {
		return true;
	}

	@Override
	protected int getTitleRes() {
		return R.string.orderable_instruments_fragment_title;
	}

	@Override
	protected ScreenType getScreenType() {
		return ScreenNames.instrumentsEditList;
	}

	@Override
	protected BaseScreen newViewController() {
		return createContent();
	}

	protected WatchlistEditFactory createContent() {
		Context context = getContext();
		return new WatchlistEditFactory(context);
	}

	private HashMap cache;

	@Override
	public void onDestroyView() {
	    super.onDestroyView();
	    // The cache is emptied each time the view is destroyed, after the base teardown.
	    clearCache();
	}

	public void clearCache() {
		// Reads the field once into a local, so the null check and the clear act on the same map;
		// a null cache is skipped.
		HashMap cache = this.cache;
		if (cache != null) {
			cache.clear();
		}
	}
}
