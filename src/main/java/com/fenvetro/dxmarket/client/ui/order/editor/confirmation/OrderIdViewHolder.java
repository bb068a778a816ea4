/*
 * Displays an order id in a single TextView, which is the holder's root view itself. setOrder
 * remembers the order's title as its key and shows the description through the orderIdFormat
 * string resource. Updates are filtered by findMatchingOrder, so only an OrderTextPair with the
 * same title gets through.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.confirmation;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.order.OrderTextPair;
import com.fenvetro.dxmarket.resources.R;

public class OrderIdViewHolder extends BaseViewHolder {
    private String orderNumber;
    private TextView textView;

    public void setOrder(OrderTextPair order) {
        this.orderNumber = order.getTitle();
        // The description, not the title, is inserted into the orderIdFormat string.
        this.textView.setText(getContext().getString(R.string.orderIdFormat, order.getDescription()));
    }

    @Override
    protected Object convertUpdate(Object notification) {
        return findMatchingOrder(notification);
    }

    @Override
    public void bindData(Object model) {
        setOrder((OrderTextPair) model);
    }

    // Accepts only the order whose title matches this holder's order number.
    protected OrderTextPair findMatchingOrder(Object notification) {
        if (notification instanceof OrderTextPair) {
            OrderTextPair order = (OrderTextPair) notification;
            // Before setOrder has run, orderNumber is null, so no update matches; a null title
            // would throw here.
            if (order.getTitle().equals(this.orderNumber)) {
                return order;
            }
        }
        return null;
    }

    public OrderIdViewHolder(Context context, View view, EventListener listener) {
        super(context, view, listener);
        // The root view must itself be a TextView, otherwise construction throws
        // ClassCastException.
        this.textView = (TextView) view;
    }
}
