package com.fenvetro.dxmarket.client.ui.feed.watchlist.custom;

import com.fenvetro.dxmarket.client.ui.feed.watchlist.GlbWatchlistViewController;
import com.fenvetro.dxmarket.client.ui.generic.screen.BaseScreenFragment;
import com.fenvetro.dxmarket.client.ui.generic.screen2.BaseScreen;
import com.fenvetro.dxmobile.global.R;

/**
 * The user's own watchlist, the custom row of the markets menu: the quotes table of the current
 * watchlist under the "My watchlists" title.
 */
public final class CustomWatchlistFragment extends BaseScreenFragment {

    public static CustomWatchlistFragment newInstance() {
        return new CustomWatchlistFragment();
    }

    @Override
    protected int getTitleResId() {
        return R.string.markets_custom;
    }

    @Override
    protected BaseScreen newViewController() {
        return new GlbWatchlistViewController(getContext(), false);
    }
}
