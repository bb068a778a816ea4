/*
 * Fragment that titles the edit-watchlist screen and supplies an EditWatchlistScreen as its view
 * controller.
 */
package com.fenvetro.dxmarket.client.ui.quote.edit;

import com.fenvetro.dxmarket.res.R;
import com.fenvetro.dxmarket.client.ui.generic.screen2.BaseScreen;
import com.fenvetro.dxmarket.client.ui.generic.screen2.DataScreen;
import com.fenvetro.dxmarket.client.ui.generic.screen.BaseScreenFragment2;

public class EditWatchlistFragment extends BaseScreenFragment2 {
    @Override
    protected int getTitleRes() {
        return R.string.edit_watchlist_title;
    }

    @Override
    protected BaseScreen newViewController() {
        return createPresenter();
    }

    /**
     * Kept separate from newViewController so a subclass can supply a different DataScreen.
     */
    protected DataScreen createPresenter() {
        return new EditWatchlistScreen(getActivity());
    }
}
