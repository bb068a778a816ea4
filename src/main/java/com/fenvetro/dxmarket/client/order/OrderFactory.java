/*
 * Supplies what an Order needs from outside: default listener, lifecycle, replacement state
 * handlers, display handlers for numeric fields, formatting, and release on refresh.
 */
package com.fenvetro.dxmarket.client.order;

import com.fenvetro.dxmarket.model.format.NumberFormatBase;
import com.fenvetro.dxmarket.agreement2.OrderEntryTypeTO;
import com.fenvetro.dxmarket.client.numeric.AbstractNumericField;
import com.fenvetro.dxmarket.client.numeric.format.Formatter;
import com.fenvetro.dxmarket.client.numeric.listener.EditorContext;
import com.fenvetro.dxmarket.client.order.condition.listener.OrderListener;

public interface OrderFactory {

    OrderListener getFactoryContext();

    EditorContext createDisplayHandler(AbstractNumericField field);

    /**
     * Gets the current handler so Order.changeState can build the next one from it.
     */
    OrderHandler createState(Order order, OrderEntryTypeTO type, OrderHandler handler);

    OrderLifecycle createOrder(String name, Order order);

    String getNameForCode(int type);

    void release(Order order);

    boolean isEnabled();

    Formatter getType();

    int getDecimalPlaces();

    NumberFormatBase getProvider();
}
