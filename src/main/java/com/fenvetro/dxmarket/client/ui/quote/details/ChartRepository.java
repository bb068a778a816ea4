/*
 * Repository whose init and retire do nothing and whose isUserDependent returns true, the same
 * answer ChartDataHolder gives.
 */
package com.fenvetro.dxmarket.client.ui.quote.details;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.data.Repository;

public final class ChartRepository implements Repository {

    private final DXMarketApplication app;

    public ChartRepository(DXMarketApplication app) {
        this.app = app;
    }

    @Override
    public void init() {
    }

    @Override
    public void retire() {
    }

    @Override
    public boolean isUserDependent() {
        return true;
    }
}
