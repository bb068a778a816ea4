/*
 * Variant whose default tab is always market info, ignoring the comments-shown flag; it works
 * because the base class reads getDefaultTab lazily.
 */
package com.fenvetro.dxmarket.client.ui.tabs;

import com.fenvetro.dxmarket.client.DXMarketApplication;

public final class GlbBottomTabsViewModel extends BottomTabsViewModel {
    private final String defaultTab;

    @Override
    protected String getDefaultTab() {
        return this.defaultTab;
    }

    public GlbBottomTabsViewModel(DXMarketApplication app) {
        super(app);
        this.defaultTab = "MarketInfo";
    }
}
