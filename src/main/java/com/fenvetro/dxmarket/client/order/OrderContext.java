/*
 * View of an order given to its lifecycle: string provider, current listener, factory, and
 * requests to refresh or recalculate.
 */
package com.fenvetro.dxmarket.client.order;

import com.fenvetro.dxmarket.client.numeric.format.ExtendedOperatorSymbols;
import com.fenvetro.dxmarket.client.order.condition.listener.OrderListener;

public interface OrderContext {
    ExtendedOperatorSymbols isActive();

    OrderListener start();

    OrderFactory stop();

    void refresh();

    void recalculate();

}
