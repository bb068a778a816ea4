/*
 * Data holder, created with the application, that keeps a filter state as a tracked integer
 * starting at 0.
 */
package com.fenvetro.dxmarket.client.ui.order;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.conf.data.DataHolder;
import com.fenvetro.dxmarket.client.util.TrackedValue;

public class OrdersFilterDataHolder extends DataHolder {
    private final TrackedValue<Integer> filterState;

    public OrdersFilterDataHolder(DXMarketApplication app) {
        super(app);

        this.filterState = new TrackedValue<>(0);
    }
}
