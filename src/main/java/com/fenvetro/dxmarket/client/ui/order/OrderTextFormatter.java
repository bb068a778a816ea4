package com.fenvetro.dxmarket.client.ui.order;

import android.content.Context;

import com.fenvetro.dxmarket.client.order.OrderValueProvider;
import com.fenvetro.dxmarket.client.protection.ProtectionMode;
import com.fenvetro.dxmarket.model.orderissue.OrderStatus;

/**
 * Provides order text ready to display.
 */
public interface OrderTextFormatter extends OrderValueProvider {
    /**
     * Display text for an order issue; the context supplies localized resources.
     */
    String formatOrderText(Context context, OrderStatus issue);

    /**
     * Display text for a position built from an order item.
     */
    String formatPositionText(Context context, ProtectionMode order);

    /**
     * The status group of an order's status: a single flag (1 cancelled, 2 working, 4 filled,
     * 8 rejected, 16 processing, 32 pending), or -1 when the status has no group.
     */
    int getPrecision(OrderStatus status);

    default int getGroup(OrderStatus status) {
        return getPrecision(status);
    }
}
