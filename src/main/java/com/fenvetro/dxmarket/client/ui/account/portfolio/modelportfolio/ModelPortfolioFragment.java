/*
 * Hosts the model-portfolio screen as a closeable, untitled fragment. The page view is reported to
 * analytics through a decoration data source. The screen controller is a
 * ModelPortfolioScreenFragment built with true, where the full-screen variant passes false.
 */
package com.fenvetro.dxmarket.client.ui.account.portfolio.modelportfolio;

import android.content.Context;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.analytics2.ScreenNames;
import com.fenvetro.dxmarket.client.ui.generic.datasource.AnalyticsDataSource;
import com.fenvetro.dxmarket.client.ui.generic.fragment.BaseFragment;
import com.fenvetro.dxmarket.client.ui.generic.datasource.CompositeDataSource;
import com.fenvetro.dxmarket.client.ui.generic.datasource.DataSource;
import com.fenvetro.dxmarket.client.ui.generic.screen2.BaseScreen;

import java.util.HashMap;
import java.util.List;

public final class ModelPortfolioFragment extends BaseFragment {
    private HashMap viewCache;

    /**
     * The decoration is a composite that holds a single analytics source, tagged with the
     * model-portfolio screen name.
     */
    @Override
    protected DataSource createDecoration() {
        List items = CollectionsKt.listOf(new AnalyticsDataSource(getDashboardApplication().getAnalytics(), ScreenNames.modelPortfolio));
        return new CompositeDataSource(items);
    }

    @Override
    protected int getTitleResId() {
        // Zero is returned as the title resource, so no resource title is supplied.
        return 0;
    }

    public boolean isCloseable() {
        return true;
    }

    /**
     * getContext is checked for null before the presenter is built, so calling this after the
     * fragment is detached throws instead of passing null.
     */
    protected ModelPortfolioScreenFragment createModelPortfolioPresenter() {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        return new ModelPortfolioScreenFragment(context, true);
    }

    @Override
    protected BaseScreen newViewController() {
        return createModelPortfolioPresenter();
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
