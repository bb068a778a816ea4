/*
 * Take-profit variant of the dual-input field: the entry type is fixed to TAKE_PROFIT, the display
 * model is a SimpleDisplay, and the operator symbols depend on whether the order's cancel side
 * reports a buy.
 */
package com.fenvetro.dxmarket.client.numeric;

import com.fenvetro.dxmarket.agreement2.OrderEntryTypeEnum;
import com.fenvetro.dxmarket.model.agreement.request.OrderDetailsBuilder;
import com.fenvetro.dxmarket.model.agreement.display.SimpleDisplay;
import com.fenvetro.dxmarket.client.numeric.format.ExtendedOperatorSymbols;
import com.fenvetro.dxmarket.client.order.Order;

/**
 * Container for values of a Take-Profit order.
 */
public class BasicNumericField extends DualInputField {

    public BasicNumericField(Order order) {
        super(order, createType(OrderEntryTypeEnum.TAKE_PROFIT));
    }

    @Override
    protected String renderOperator(ExtendedOperatorSymbols symbols) {
        // The buy side uses the bounded symbol and the other side the plain one; the overload
        // below picks quoted or bounded the same way.
        boolean buy = getOrder().cancel().isBuy();
        return buy ? symbols.renderBounded() : symbols.render();
    }


    @Override
    protected String renderOperator(boolean flag, ExtendedOperatorSymbols symbols) {
        boolean buy = getOrder().cancel().isBuy();
        return buy ? symbols.renderQuoted(flag) : symbols.renderBounded(flag);
    }

    @Override
    protected OrderDetailsBuilder createPrimaryModel() {
        return new SimpleDisplay();
    }
}
