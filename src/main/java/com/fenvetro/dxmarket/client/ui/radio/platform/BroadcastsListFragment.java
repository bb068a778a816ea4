/*
 * Supplies the base screen class with what it needs for the radio broadcasts list screen: its
 * title string, its layout, its analytics screen name, and a view-cache clearing step that runs
 * when the view is destroyed.
 */
package com.fenvetro.dxmarket.client.ui.radio.platform;

import com.fenvetro.dxmarket.client.analytics2.ScreenNames;
import com.fenvetro.dxmarket.client.messaging.model.ScreenType;
import com.fenvetro.dxmarket.client.arch.ScreenFragment;
import com.fenvetro.dxmobile.global.R;

import java.util.HashMap;

public final class BroadcastsListFragment extends ScreenFragment {

    private HashMap viewCache11;

    @Override
    protected int getTitleResId() {
        return R.string.ab_radio_list;
    }

    @Override
    public int getLayoutId(boolean landscape) {
        // The landscape flag is ignored, so both orientations inflate the same layout.
        return R.layout.fragment_broadcasts_list;
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache11 != null) {
            this.viewCache11.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base class has torn down its views, so cached views are dropped only once
        // the view hierarchy is gone.
        this.clearViewCache();
    }

    @Override
    protected ScreenType getAnalyticsScreen() {
        ScreenType broadcastsList = ScreenNames.broadcastsList;
        return broadcastsList;
    }
}
