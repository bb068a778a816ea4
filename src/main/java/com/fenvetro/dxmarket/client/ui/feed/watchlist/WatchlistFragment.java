/*
 * Hosts the watchlist screen through a GlbWatchlistViewController built from the fragment's
 * context. Its decoration is a composite data source with a single analytics source for the
 * watchlist screen name. The fragment requests a visible toolbar and gives title resource 0, and
 * it empties its cache map after the view is destroyed.
 */
package com.fenvetro.dxmarket.client.ui.feed.watchlist;

import android.content.Context;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.analytics2.ScreenNames;
import com.fenvetro.dxmarket.client.ui.generic.datasource.AnalyticsDataSource;
import com.fenvetro.dxmarket.client.ui.generic.datasource.CompositeDataSource;
import com.fenvetro.dxmarket.client.ui.generic.datasource.DataSource;
import com.fenvetro.dxmarket.client.ui.generic.screen2.BaseScreen;
import com.fenvetro.dxmarket.client.ui.generic.fragment.BaseFragment;

import java.util.HashMap;

public final class WatchlistFragment extends BaseFragment {
    private HashMap cache;

    @Override
    protected DataSource createDecoration() {
        DXMarketApplication app = getDxApplication();
        Intrinsics.checkExpressionValueIsNotNull(app, "app");
        // A single-element list keeps the composite shape while reporting only analytics.
        return new CompositeDataSource(CollectionsKt.listOf(new AnalyticsDataSource(app.getAnalytics(), ScreenNames.watchlist)));
    }

    @Override
    protected int getTitleResId() {
        // 0 is not a valid resource id, so no title string is chosen here.
        return 0;
    }

    @Override
    public BaseScreen newViewController() {
        // Delegates to newAdapter, so any change to the controller belongs there.
        return newAdapter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViews();
    }

    protected GlbWatchlistViewController newAdapter() {
        Context context = getContext();
        // Fails here if the fragment is not attached, since getContext() is then null.
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        return new GlbWatchlistViewController(context, true);
    }

    public void clearViews() {
        HashMap hashMap = this.cache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public boolean isToolbarVisible() {
        return true;
    }
}
