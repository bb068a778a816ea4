/*
 * Full-screen host for the orders view within the account screens. It gives the title, the
 * activity class and an OrdersFragment2 controller built with false. It adds a single analytics
 * decoration tagged ScreenNames.orders. Refresh registers the account data holder and the orders
 * table data holder with the application.
 */
package com.fenvetro.dxmarket.client.ui.account.orders;

import android.content.Context;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.conf.data.DataHolder;
import com.fenvetro.dxmarket.client.analytics2.ScreenNames;
import com.fenvetro.dxmarket.client.ui.account.GlbAccountDataHolder;
import com.fenvetro.dxmarket.client.ui.account.fullscreen.AccountFullScreenFragment;
import com.fenvetro.dxmarket.client.ui.account.fullscreen.GlbAccountFullScreenActivity;
import com.fenvetro.dxmarket.client.ui.generic.datasource.AnalyticsDataSource;
import com.fenvetro.dxmarket.client.ui.generic.datasource.CompositeDataSource;
import com.fenvetro.dxmarket.client.ui.generic.datasource.DataSource;
import com.fenvetro.dxmarket.client.ui.generic.screen2.BaseScreen;
import com.fenvetro.dxmobile.global.R;

import java.util.HashMap;

public final class GlbOrdersFullScreenFragment extends AccountFullScreenFragment {
    private HashMap viewCache;

    @Override
    protected DataSource createDecoration() {
        // A one-element array is wrapped in CompositeDataSource, so the analytics source is the
        // only decoration.
        DataSource[] dataSourceArr = new DataSource[1];
        DXMarketApplication app = getDashboardApplication();
        dataSourceArr[0] = new AnalyticsDataSource(app.getAnalytics(), ScreenNames.orders);
        CompositeDataSource compositeDataSource = new CompositeDataSource(dataSourceArr);
        return compositeDataSource;
    }

    @Override
    protected int getTitleResId() {
        return R.string.ab_orders;
    }

    @Override
    protected void refresh() {
        // Registers the account holder first and then the orders table holder, both from this
        // fragment's config data.
        DXMarketApplication app = getDashboardApplication();
        DataHolder dataHolder = getConfigData(GlbAccountDataHolder.class);
        app.registerConfig(dataHolder);
        DXMarketApplication application = getDashboardApplication();
        DataHolder tableDataHolder = getConfigData(GlbOrdersTableDataHolder.class);
        application.registerConfig(tableDataHolder);
    }

    @Override
    protected Class<GlbAccountFullScreenActivity> getActivityClass() {
        return GlbAccountFullScreenActivity.class;
    }

    @Override
    protected BaseScreen newViewController() {
        Context context = getContext();
        return new OrdersFragment2(context, false);
    }

    @Override
    public void onDestroyView() {
        // Calls the superclass first, then clears cached views.
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * Skips clearing when no cache map has been created.
     */
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
