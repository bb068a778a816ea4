package com.fenvetro.dxmarket.client.order;

import com.fenvetro.dxmarket.model.orderissue.OrderValue;

/**
 * Gives the precision used for a given order value type.
 */
public interface OrderValueProvider {

    public int getPrecision(OrderValue type);
}
