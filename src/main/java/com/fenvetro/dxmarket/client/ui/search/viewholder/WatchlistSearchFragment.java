/*
 * Hosts the watchlist search screen. It builds a WatchlistSearchView configured by a boolean
 * argument, and keeps the search data holder's state in storage across the fragment's started
 * period by restoring it in onStart and saving it in onStop. onDestroyView clears the view cache,
 * if one exists, after the base teardown.
 */
package com.fenvetro.dxmarket.client.ui.search.viewholder;

import android.content.Context;
import android.os.Bundle;

import com.fenvetro.dxmarket.client.analytics2.ScreenNames;
import com.fenvetro.dxmarket.client.messaging.model.ScreenType;
import com.fenvetro.dxmarket.client.conf.data.DataHolder;
import com.fenvetro.dxmarket.client.ui.generic.screen2.BaseScreen;
import com.fenvetro.dxmarket.client.ui.generic.screen.BaseScreenFragment;
import com.fenvetro.dxmarket.client.ui.search.InstrumentSearchDataHolder;
import com.fenvetro.dxmobile.global.R;

import java.util.HashMap;

public final class WatchlistSearchFragment extends BaseScreenFragment {

    private HashMap viewCache;

    @Override
    protected int getTitleResId() {
        return R.string.ab_search_watchlist;
    }

    @Override
    protected ScreenType getScreenType() {
        ScreenType screenType = ScreenNames.instrumentSearch;
        return screenType;
    }

    @Override
    protected BaseScreen newViewController() {
        Context context = getContext();
        Bundle arguments = getArguments();
        // getArguments() is dereferenced without a null check, so the fragment has to be created
        // with arguments. A missing _APPLY_ON_EXIT_ key reads as false.
        return new WatchlistSearchView(context, arguments.getBoolean("_APPLY_ON_EXIT_"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    @Override
    public void onStart() {
        // The restore runs before super.onStart(), so the stored selection is back before the base
        // class's start logic runs.
        DataHolder dataHolder = getConfigData(InstrumentSearchDataHolder.class);
        ((InstrumentSearchDataHolder) dataHolder).restoreFromStorage();
        super.onStart();
    }

    @Override
    public void onStop() {
        // The save runs before super.onStop(), so the selection is stored before the base class's
        // stop logic runs.
        DataHolder dataHolder = getConfigData(InstrumentSearchDataHolder.class);
        ((InstrumentSearchDataHolder) dataHolder).saveToStorage();
        super.onStop();
    }

    public void clearCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
