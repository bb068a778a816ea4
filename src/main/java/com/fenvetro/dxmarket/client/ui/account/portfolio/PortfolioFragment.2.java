package com.fenvetro.dxmarket.client.ui.account.portfolio;

import android.content.Context;

import c.a.h;
import c.f.b.k;

import com.fenvetro.dxmarket.client.analytics2.ScreenNames;
import com.fenvetro.dxmarket.client.ui.generic.fragment.AnalyticsWidgetItem;
import com.fenvetro.dxmarket.client.ui.generic.fragment.BaseFragment;
import com.fenvetro.dxmarket.client.ui.generic.fragment.CompositeDataSource;
import com.fenvetro.dxmarket.client.ui.generic.fragment.DataSource;
import com.fenvetro.dxmarket.client.ui.generic.screen2.BaseScreen;

import java.util.HashMap;
import java.util.List;

/**
 * Closeable, untitled host for the portfolio screen. It supplies only the analytics source and the
 * presenter; the layout and the data come from PortfolioScreen.
 */
public final class PortfolioFragment extends BaseFragment {
    private HashMap viewCache;

    @Override
    protected DataSource createAdapter() {
        // The only data source item is one analytics widget tagged with ScreenNames.portfolio.
        List items = h.a(new AnalyticsWidgetItem(getApp().getAnalytics(), ScreenNames.portfolio));
        return new CompositeDataSource(items);
    }

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    public boolean isCloseable() {
        return true;
    }

    /**
     * Must run while the fragment is attached, because getContext() returns null after detach.
     */
    protected PortfolioScreen createTableView() {
        Context context = getContext();
        k.a((Object) context, "context");
        return new PortfolioScreen(context, true);
    }

    @Override
    public BaseScreen createPresenter() {
        return createTableView();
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
