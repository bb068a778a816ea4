/*
 * Editor for CHAIN entries. The chain type is resolved from the entry parameters once at
 * construction and set on each fresh ChainEntryControl returned as the primary model. Incoming
 * details are read as ChainOrderDetails.
 */
package com.fenvetro.dxmarket.client.numeric;

import com.fenvetro.dxmarket.agreement2.OrderEntryTypeEnum;
import com.fenvetro.dxmarket.agreement2.OrderEntryTypeTO;
import com.fenvetro.dxmarket.api.order.details.ChainOrderDetails;
import com.fenvetro.dxmarket.model.agreement.data.OrderDataView;
import com.fenvetro.dxmarket.api.order.details.OrderDetailsBase;
import com.fenvetro.dxmarket.api.order.entry.ChainEntryControl;
import com.fenvetro.dxmarket.model.agreement.request.OrderDetailsBuilder;
import com.fenvetro.dxmarket.orderissue.ChainOrderType;
import com.fenvetro.dxmarket.client.order.Order;
import com.fenvetro.dxmarket.client.order.OrderCreator;

public class ConditionalOrderEditor extends OrderStateBase {

    private final ChainOrderType orderParameters;

    public ConditionalOrderEditor(Order org, OrderEntryTypeTO params) {
        super(org, params);
        // Resolved once, so every primary model built later carries the same chain type.
        orderParameters = OrderCreator.getChainType(params);
    }

    @Override
    protected boolean acceptsType(OrderEntryTypeTO params) {
        return params.getType().equals(OrderEntryTypeEnum.CHAIN);
    }

    @Override
    protected OrderDataView toDetails(OrderDetailsBase orderData) {
        // The details must be ChainOrderDetails, otherwise the cast throws ClassCastException.
        return (ChainOrderDetails) orderData;
    }

    @Override
    protected OrderDetailsBuilder createPrimaryModel() {
        ChainEntryControl control = new ChainEntryControl();
        control.setType(orderParameters);
        return control;
    }
}
