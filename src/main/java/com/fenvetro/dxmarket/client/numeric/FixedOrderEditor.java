/*
 * Editor for MARKET entries. Its primary model is a FixedEntryControl carrying the market type
 * resolved at construction. Typed primary text is refused, and stepping the value up or down has
 * no effect.
 */
package com.fenvetro.dxmarket.client.numeric;

import com.fenvetro.dxmarket.agreement2.OrderEntryTypeEnum;
import com.fenvetro.dxmarket.agreement2.OrderEntryTypeTO;
import com.fenvetro.dxmarket.model.agreement.request.OrderDetailsBuilder;
import com.fenvetro.dxmarket.api.order.entry.FixedEntryControl;
import com.fenvetro.dxmarket.model.orderissue.MarketType;
import com.fenvetro.dxmarket.client.order.Order;
import com.fenvetro.dxmarket.client.order.OrderCreator;

public class FixedOrderEditor extends ExtendedOrderState {

    private final MarketType orderParams;

    public FixedOrderEditor(Order order, OrderEntryTypeTO params) {
        super(order, params);
        orderParams = OrderCreator.getMarketType(params);
    }

    @Override
    protected boolean acceptsType(OrderEntryTypeTO params) {
        return params.getType().equals(OrderEntryTypeEnum.MARKET);
    }

    @Override
    public boolean submitPrimary(String text) {
        // Always false, so text for the primary value is never accepted.
        return false;
    }

    @Override
    public void reset() {
        super.reset();
        // After the inherited reset, the primary field is reset as well.
        getPrimaryField().reset();
    }

    /**
     * Stepping in either direction leaves the value unchanged.
     */
    @Override
    public void adjustValue(boolean byIncrement) {

    }

    @Override
    protected OrderDetailsBuilder createPrimaryModel() {
        FixedEntryControl control = new FixedEntryControl();
        control.setType(orderParams);
        return control;
    }
}
