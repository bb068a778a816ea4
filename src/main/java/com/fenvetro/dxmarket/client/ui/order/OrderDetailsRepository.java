/*
 * Repository holding the id of one order, starting as an empty string; it does no setup or
 * teardown work and reports itself as user dependent.
 */
package com.fenvetro.dxmarket.client.ui.order;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.data.Repository;

public final class OrderDetailsRepository implements Repository {

    private String orderId;

    public final String getOrderId() {
        return this.orderId;
    }

    @Override
    public void init() {
    }

    @Override
    public boolean isUserDependent() {
        return true;
    }

    @Override
    public void retire() {
    }

    public final void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public OrderDetailsRepository(DXMarketApplication app) {
        this.orderId = "";
    }

}
