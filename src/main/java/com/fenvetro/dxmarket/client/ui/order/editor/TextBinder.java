/*
 * Fills a TextView from an Order; NONE does nothing and leaves the view's text untouched.
 */
package com.fenvetro.dxmarket.client.ui.order.editor;

import android.widget.TextView;

import com.fenvetro.dxmarket.client.order.Order;

public interface TextBinder {
    TextBinder NONE = new TextBinder() {
        @Override
        public void bind(TextView textView, Order order) {
        }
    };

    void bind(TextView textView, Order order);
}
