/*
 * Supplies the defaults an Order is built from: one shared no-op listener, a BaseOrderEditor as
 * lifecycle, and an amount formatter with abbreviation suffixes.
 */
package com.fenvetro.dxmarket.client.order;

import com.fenvetro.dxmarket.model.format.NumberFormatBase;
import com.fenvetro.dxmarket.client.format.AbbreviationSuffixes;
import com.fenvetro.dxmarket.client.format.AmountFormatter;
import com.fenvetro.dxmarket.client.numeric.BaseOrderEditor;
import com.fenvetro.dxmarket.client.numeric.OrderEditorFactory;
import com.fenvetro.dxmarket.client.order.condition.listener.NoOpOrderListener;
import com.fenvetro.dxmarket.client.order.condition.listener.OrderListener;

public class DefaultOrderFactory extends OrderEditorFactory {

    /**
     * Static, so every order of every instance shares it; Order.setContext also falls back to it
     * on null.
     */
    private static final OrderListener defaultState = new NoOpOrderListener();

    @Override
    public OrderListener getFactoryContext() {
        return defaultState;
    }

    @Override
    public OrderLifecycle createOrder(String name, Order ctx) {
        return new BaseOrderEditor(name, ctx);
    }

    @Override
    protected NumberFormatBase createFormatter() {
        return new AmountFormatter(new AbbreviationSuffixes());
    }
}
