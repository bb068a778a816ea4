/*
 * Produces an order's status text by taking the MessageProvider from the application component and
 * delegating to getStatusText. The context's application context must be a DXMarketApplication, or
 * the cast fails.
 */
package com.fenvetro.dxmarket.client.util;

import android.content.Context;

import com.fenvetro.dxmarket.orderissue.Order;
import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.ui.order.editor.status.MessageProvider;

public class OrderTextUtils {

    public static String formatOrder(Context context, Order order) {

        // The provider is looked up again on every call rather than kept.
        return getFormatter(context).getStatusText(context, order);
    }

    private static MessageProvider getFormatter(Context context) {

        final MessageProvider provider = getApplication(context).getComponent().getMessageProvider();

        return provider;
    }

    private static DXMarketApplication getApplication(Context context) {

        final DXMarketApplication application = (DXMarketApplication) context.getApplicationContext();

        return application;
    }
}
