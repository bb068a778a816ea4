/*
 * Fragment shell of the watchlist column setup screen. newInstance tags the arguments with
 * GlbScreen.WATCHLIST under the base class's screen key, createPresenter supplies a
 * SetupColumnsContentFragment, and getScreenType reports the watchlist columns setup screen name
 * from ScreenNames.
 */
package com.fenvetro.dxmarket.client.ui.feed.watchlist.columns.setup;

import android.content.Context;
import android.os.Parcelable;

import com.fenvetro.dxmarket.client.analytics2.ScreenNames;
import com.fenvetro.dxmarket.client.messaging.model.ScreenType;
import com.fenvetro.dxmarket.client.ui.column.setup.ColumnsSetupFragment;
import com.fenvetro.dxmarket.client.ui.generic.activity.GlbScreen;
import com.fenvetro.dxmarket.client.ui.generic.screen2.BaseScreen;
import com.fenvetro.dxmarket.client.util.ViewUtils;

import java.util.HashMap;

public final class SetupColumnsFragment extends ColumnsSetupFragment {
    public static final class Companion {
        private Companion() { }

        public SetupColumnsFragment newInstance() {
            SetupColumnsFragment instance = new SetupColumnsFragment();
            // The screen goes into the arguments bundle as a Parcelable, and Android keeps that
            // bundle when it recreates the fragment.
            instance.setArguments(ViewUtils.newBundleBuilder()
                    .putParcelable(ColumnsSetupFragment.Companion.getScreenKey(), (Parcelable) GlbScreen.WATCHLIST)
                    .build());
            return instance;
        }
    }
    public static final Companion companion = new Companion();
    private HashMap viewCache;

    @Override
    protected BaseScreen createPresenter() {
        // getContext is null while the fragment is detached, so the presenter should be created
        // only while the fragment is attached.
        Context context = getContext();
        return new SetupColumnsContentFragment(context);
    }

    @Override
    protected ScreenType getScreenType() {
        ScreenType screenType = ScreenNames.watchlistColumnsSetupSettings;
        return screenType;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view cache is emptied after the base class has torn the view down.
        clearCache();
    }

    @Override
    public void clearCache() {
        HashMap cache = viewCache;
        // The null check covers a cache that was never allocated.
        if (cache != null) {
            cache.clear();
        }

    }
}
