/*
 * Filter choices for the order list, each with a label string resource; fromOrderState maps an
 * order's status group to a filter, and matches tests whether one filter admits another.
 */
package com.fenvetro.dxmarket.client.ui.order;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.orderissue.Order;
import com.fenvetro.dxmobile.global.R;

/**
 * Groups of order statuses used to filter orders.
 */
public enum OrderStatusFilter {
    ALL(R.string.orders_filter_all),
    PROCESSING(R.string.orders_filter_processing),
    PENDING(R.string.orders_filter_pending),
    WORKING(R.string.orders_filter_working),
    CANCELLED(R.string.orders_filter_cancelled),
    FILLED(R.string.orders_filter_filled),
    REJECTED(R.string.orders_filter_rejected);

    private int labelResId;

    OrderStatusFilter(int labelResId) {
        this.labelResId = labelResId;
    }

    public static OrderStatusFilter fromOrderState(DXMarketApplication app, Order order) {
        // the status group comes as a single flag value
        int state = app.getComponent().getOrderStatusGrouping().getGroup(order.getStatus());
        // Only the six single flag values are mapped; any other value, such as a combined 3, falls
        // through to ALL.
        switch (state) {
            case 1:
                return CANCELLED;
            case 2:
                return WORKING;
            case 4:
                return FILLED;
            case 8:
                return REJECTED;
            case 16:
                return PROCESSING;
            case 32:
                return PENDING;
            default:
                return ALL;
        }

    }

    public int getLabelResId() {
        return labelResId;
    }

    public boolean matches(OrderStatusFilter other) {
        // ALL admits every filter and any other admits only itself: PENDING.matches(PENDING) and
        // ALL.matches(FILLED) are true, but PENDING.matches(ALL) is false.
        return other == this || ALL == this;
    }
}
