/*
 * Maps an order entry to a message resource id, and an order to its localized status text.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.status;

import android.content.Context;

import com.fenvetro.dxmarket.agreement2.OrderEntryTypeTO;
import com.fenvetro.dxmarket.orderissue.Order;

public interface MessageProvider {
    int getMessageId(OrderEntryTypeTO order);

    String getStatusText(Context context, Order order);
}
