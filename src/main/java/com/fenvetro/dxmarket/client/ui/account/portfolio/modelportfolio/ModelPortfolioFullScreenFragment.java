/*
 * Full-screen version of the model-portfolio view. It has a resource title, it opens in
 * GlbAccountFullScreenActivity, and its screen controller is built with false. On refresh it
 * re-registers the account configuration holder with the application, and it reports the page view
 * under the same analytics screen name as the embedded fragment.
 */
package com.fenvetro.dxmarket.client.ui.account.portfolio.modelportfolio;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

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

public final class ModelPortfolioFullScreenFragment extends AccountFullScreenFragment {
    private HashMap viewCache;

    /**
     * The decoration is a composite data source whose only member is the analytics reporter.
     */
    @Override
    protected DataSource createDecoration() {
        DataSource[] dataSourceArr = new DataSource[1];
        dataSourceArr[0] = new AnalyticsDataSource(getDashboardApplication().getAnalytics(), ScreenNames.modelPortfolio);
        return new CompositeDataSource(dataSourceArr);
    }

    @Override
    protected int getTitleResId() {
        return R.string.ab_model_portfolio;
    }

    /**
     * Refresh fetches the GlbAccountDataHolder configuration and registers it again with the
     * application. The null check makes a missing holder fail here, not inside registerConfig.
     */
    @Override
    protected void refresh() {
        DXMarketApplication application = getDashboardApplication();
        DataHolder dataHolder = getConfigData(GlbAccountDataHolder.class);
        Intrinsics.checkNotNullExpressionValue(dataHolder, "getDataHolder(T::class.java)");
        application.registerConfig(dataHolder);
    }

    @Override
    protected Class<GlbAccountFullScreenActivity> getActivityClass() {
        return GlbAccountFullScreenActivity.class;
    }

    /**
     * Differs from the embedded fragment's presenter only in the boolean passed to the
     * constructor.
     */
    protected ModelPortfolioScreenFragment createScreenPresenter() {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        return new ModelPortfolioScreenFragment(context, false);
    }

    @Override
    protected BaseScreen newViewController() {
        return createScreenPresenter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
