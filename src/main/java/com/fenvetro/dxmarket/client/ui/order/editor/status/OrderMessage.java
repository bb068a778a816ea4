/*
 * Pairs a resolved message text with the order entry it describes. buildMessages turns a list of
 * entries into messages and keeps only those whose provider returns a positive resource id.
 * Equality and hashing use only the entry, so two messages for the same entry are equal whatever
 * their text.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.status;

import android.content.Context;

import com.fenvetro.dxmarket.agreement2.OrderEntryTypeTO;
import com.fenvetro.mobtr.api.ElementList;

import java.util.ArrayList;
import java.util.List;

//@formatter:off
public class OrderMessage {

    private final String text;
    private final OrderEntryTypeTO order;

    public OrderMessage(String text, OrderEntryTypeTO order) {
        this.text = text;
        this.order = order;
    }

    public static List<OrderMessage> buildMessages(ElementList orders, Context context, MessageProvider messageProvider) {
        List<OrderMessage> validMessages = new ArrayList<OrderMessage>(orders.size());
        // Elements are cast to OrderEntryTypeTO, so a list holding anything else fails during
        // iteration.
        for (OrderEntryTypeTO order : (Iterable<OrderEntryTypeTO>)orders) {
            int id = messageProvider.getMessageId(order);
            // Ids of zero or below are skipped. For example, OrderStatusText returns -1 for
            // unlisted types, so such entries get no message.
            if (id > 0) {
                validMessages.add(new OrderMessage(context.getResources().getString(id), order));
            }
        }
        return validMessages;
    }

    public String getText() {
        return text;
    }

    public OrderEntryTypeTO getOrder() {
        return order;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof OrderMessage)) {
            return false;
        }
        return order.equals(((OrderMessage)o).order);
    }

    @Override
    public int hashCode() {
        return order.hashCode();
    }
}
