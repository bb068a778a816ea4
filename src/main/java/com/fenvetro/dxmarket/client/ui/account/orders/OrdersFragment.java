/*
 * Hosts the orders screen. It decorates the screen with an analytics source tagged as the orders
 * screen and builds a new OrdersFragment2 controller whenever the base asks for one. Its view
 * cache is cleared once the view is destroyed.
 */
package com.fenvetro.dxmarket.client.ui.account.orders;

import android.content.Context;

import kotlin.collections.CollectionsKt;

import com.fenvetro.dxmarket.client.analytics.TrackingSession;
import com.fenvetro.dxmarket.client.messaging.model.ScreenType;
import com.fenvetro.dxmarket.client.analytics2.ScreenNames;
import com.fenvetro.dxmarket.client.ui.generic.datasource.AnalyticsDataSource;
import com.fenvetro.dxmarket.client.ui.generic.fragment.BaseFragment;
import com.fenvetro.dxmarket.client.ui.generic.datasource.CompositeDataSource;
import com.fenvetro.dxmarket.client.ui.generic.datasource.DataSource;
import com.fenvetro.dxmarket.client.ui.generic.screen2.BaseScreen;

import java.util.HashMap;

public final class OrdersFragment extends BaseFragment {
    /**
     * May be null; clearCache checks for that before clearing.
     */
    private HashMap viewCache;

    @Override
    protected DataSource createDecoration() {
        TrackingSession analytics = this.getDashboardApplication().getAnalytics();
        ScreenType orders = ScreenNames.orders;

        // A composite holding a single source, so more decorations can join the list without
        // changing the return type.
        return new CompositeDataSource(CollectionsKt.listOf(new AnalyticsDataSource(analytics, orders)));
    }

    protected OrdersFragment2 createTableView() {
        Context context = this.getContext();

        return new OrdersFragment2(context, true);
    }

    @Override
    protected BaseScreen newViewController() {
        return createTableView();
    }

    @Override
    public void onDestroyView() {
        // The base teardown runs first, then the cached views are dropped.
        super.onDestroyView();
        clearCache();
    }

    public void clearCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    protected int getTitleRes() {
        return 0;
    }

    public boolean useTitleBar() {
        return true;
    }
}
