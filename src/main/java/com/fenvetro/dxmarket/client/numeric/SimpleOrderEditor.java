/*
 * Accepts only LIMIT entry parameters and supplies a new LimitOrderDetailsBuilder on each
 * createPrimaryModel call; all other behaviour comes from ExtendedOrderState.
 */
package com.fenvetro.dxmarket.client.numeric;

import com.fenvetro.dxmarket.agreement2.OrderEntryTypeEnum;
import com.fenvetro.dxmarket.agreement2.OrderEntryTypeTO;
import com.fenvetro.dxmarket.model.agreement.request.OrderDetailsBuilder;
import com.fenvetro.dxmarket.model.agreement.request.LimitOrderDetailsBuilder;
import com.fenvetro.dxmarket.client.order.Order;

/**
 * Editor for LIMIT entry types, built on a LimitOrderDetailsBuilder. The factory creates it for LIMIT.
 */
public class SimpleOrderEditor extends ExtendedOrderState {

    public SimpleOrderEditor(Order order, OrderEntryTypeTO params) {
        super(order, params);
    }

    @Override
    protected boolean acceptsType(OrderEntryTypeTO params) {
        return params.getType().equals(OrderEntryTypeEnum.LIMIT);
    }

    @Override
    protected OrderDetailsBuilder createPrimaryModel() {
        return new LimitOrderDetailsBuilder();
    }
}
