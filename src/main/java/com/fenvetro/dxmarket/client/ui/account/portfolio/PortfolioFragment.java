package com.fenvetro.dxmarket.client.ui.account.portfolio;

import android.content.Context;

import c.f.b.k;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.analytics.TrackingSession;
import com.fenvetro.dxmarket.client.conf.data.DataHolder;
import com.fenvetro.dxmarket.client.analytics2.ScreenNames;
import com.fenvetro.dxmarket.client.ui.account.GlbAccountDataHolder;
import com.fenvetro.dxmarket.client.ui.account.fullscreen.AccountFullScreenFragment;
import com.fenvetro.dxmarket.client.ui.account.fullscreen.GlbAccountFullScreenActivity;
import com.fenvetro.dxmarket.client.ui.generic.fragment.AnalyticsDataSource;
import com.fenvetro.dxmarket.client.ui.generic.fragment.CompositeDataSource;
import com.fenvetro.dxmarket.client.ui.generic.fragment.DataSource;
import com.fenvetro.dxmarket.client.ui.generic.screen2.BaseScreen;
import com.fenvetro.dxmobile.global.R;

import java.util.HashMap;

/**
 * Portfolio screen on the full-screen account fragment. GlbAccountFullScreenActivity is its
 * full-screen activity.
 */
public final class PortfolioFragment extends AccountFullScreenFragment {
    private HashMap viewCache;

    @Override
    protected DataSource createAdapter() {
        DXMarketApplication app = this.getApp();
        k.a(app, "app");
        TrackingSession analytics = app.getAnalytics();

        // The only data source is analytics, tagged with the portfolio screen name.
        return new CompositeDataSource(new DataSource[]
                {new AnalyticsDataSource(analytics, ScreenNames.portfolio)});
    }

    /**
     * Must run while the fragment is attached, because getContext() returns null after detach.
     */
    protected PortfolioScreen createTableView() {
        Context context = this.getContext();

        k.a(context, "context");
        // A new view on every call. The flag is false here, where the orders screen passes true.
        return new PortfolioScreen(context, false);
    }

    @Override
    public BaseScreen getTableView() {
        return this.createTableView();
    }

    @Override
    public BaseScreen createPresenter() {
        return createTableView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the superclass teardown.
        this.clearCache();
    }

    public void clearCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    protected int getTitleRes() {
        // Unlike the orders screen, this one gives a title resource.
        return R.string.ab_portfolio;
    }

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    public boolean isCloseable() {
        return true;
    }

    @Override
    protected void refresh() {
        DXMarketApplication app = this.getApp();
        // Refresh only re-registers the GlbAccountDataHolder config with the app and does nothing
        // else.
        DataHolder config = getConfig(GlbAccountDataHolder.class);
        k.a(config, "getDataHolder(T::class.java)");

        app.registerConfig((DataHolder) config);

    }

    @Override
    protected Class<GlbAccountFullScreenActivity> getActivityClass() {
        // The activity class handed to the full-screen base fragment.
        return GlbAccountFullScreenActivity.class;
    }
}
