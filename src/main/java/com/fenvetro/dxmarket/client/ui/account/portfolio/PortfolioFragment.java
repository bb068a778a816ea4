/*
 * Hosts the portfolio screen. It decorates the screen with an analytics source tagged as the
 * portfolio screen. It builds a PortfolioScreen whose full-screen flag, title and closeability all
 * follow from whether the current activity is an AccountFullScreenActivity. On refresh it
 * registers the account data holder config with the application, and getActivityClass names the
 * full-screen activity class for the base.
 */
package com.fenvetro.dxmarket.client.ui.account.portfolio;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.analytics.TrackingSession;
import com.fenvetro.dxmarket.client.conf.data.DataHolder;
import com.fenvetro.dxmarket.client.analytics2.ScreenNames;
import com.fenvetro.dxmarket.client.ui.account.GlbAccountDataHolder;
import com.fenvetro.dxmarket.client.ui.account.fullscreen.AccountFullScreenActivity;
import com.fenvetro.dxmarket.client.ui.account.fullscreen.AccountFullScreenFragment;
import com.fenvetro.dxmarket.client.ui.account.fullscreen.GlbAccountFullScreenActivity;
import com.fenvetro.dxmarket.client.ui.generic.datasource.AnalyticsDataSource;
import com.fenvetro.dxmarket.client.ui.generic.datasource.CompositeDataSource;
import com.fenvetro.dxmarket.client.ui.generic.datasource.DataSource;
import com.fenvetro.dxmarket.client.ui.generic.screen2.BaseScreen;
import com.fenvetro.dxmobile.global.R;

import java.util.HashMap;

/**
 * Portfolio screen on the full-screen account fragment. GlbAccountFullScreenActivity is its
 * full-screen activity, where the same fragment is the closeable, untitled host of the full-screen
 * portfolio.
 */
public final class PortfolioFragment extends AccountFullScreenFragment {
    /**
     * May be null; clearCache and clearViewCache both check for that before clearing this same
     * map.
     */
    private HashMap viewCache;

    @Override
    protected DataSource createDecoration() {
        DXMarketApplication app = this.getDashboardApplication();
        Intrinsics.checkNotNullExpressionValue(app, "app");
        TrackingSession analytics = app.getAnalytics();

        return new CompositeDataSource(new DataSource[]
                {new AnalyticsDataSource(analytics, ScreenNames.portfolio)});
    }

    protected PortfolioScreen createTableView() {
        Context context = this.getContext();

        Intrinsics.checkNotNullExpressionValue(context, "context");
        // A new view on every call. The flag is true only in the full-screen account activity.
        return new PortfolioScreen(context, isFullScreenHost());
    }

    /**
     * The full-screen account activity hosts the full-screen portfolio: closeable and untitled.
     */
    private boolean isFullScreenHost() {
        return getActivity() instanceof AccountFullScreenActivity;
    }

    @Override
    protected BaseScreen newViewController() {
        return this.createTableView();
    }

    /**
     * Builds another new PortfolioScreen, separate from any returned by newViewController.
     */
    public BaseScreen createPresenter() {
        return createTableView();
    }

    @Override
    public void onDestroyView() {
        // The base teardown runs first, then the cache is cleared.
        super.onDestroyView();
        this.clearCache();
    }

    public void clearCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Does the same as clearCache.
     */
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    protected int getTitleRes() {
        return R.string.ab_portfolio;
    }

    @Override
    protected int getTitleResId() {
        // The full-screen host gets 0 here; any other host gets R.string.ab_portfolio through
        // getTitleRes.
        return isFullScreenHost() ? 0 : getTitleRes();
    }

    /**
     * True only when the activity is an AccountFullScreenActivity or a subclass of it, since the
     * check uses instanceof.
     */
    public boolean isCloseable() {
        return isFullScreenHost();
    }

    @Override
    protected void refresh() {
        DXMarketApplication app = this.getDashboardApplication();
        // The account data holder is looked up by class; the check throws if none is found, before
        // anything is registered.
        DataHolder config = getConfigData(GlbAccountDataHolder.class);
        Intrinsics.checkNotNullExpressionValue(config, "getDataHolder(T::class.java)");

        // The holder is registered with the application again on every refresh call.
        app.registerConfig((DataHolder) config);

    }

    @Override
    protected Class<GlbAccountFullScreenActivity> getActivityClass() {
        return GlbAccountFullScreenActivity.class;
    }
}
