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
}
