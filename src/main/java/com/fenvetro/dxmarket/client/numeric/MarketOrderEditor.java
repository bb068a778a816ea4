/*
 * Editor with an UNDEFINED entry type that shows an empty display, returns empty details, ignores
 * incoming data and always counts as valid. When this is the previous handler,
 * OrderEditorFactory.createState seeds the new state from the order instead of copying from it.
 */
package com.fenvetro.dxmarket.client.numeric;

import com.fenvetro.dxmarket.agreement2.OrderEntryTypeEnum;
import com.fenvetro.dxmarket.api.order.details.MarketOrderDetails;
import com.fenvetro.dxmarket.api.order.details.OrderDetailsBase;
import com.fenvetro.dxmarket.model.order.template.OrderTemplate;
import com.fenvetro.dxmarket.api.order.entry.MarketEntryDisplay;
import com.fenvetro.dxmarket.client.order.Order;

public class MarketOrderEditor extends AbstractNumericField {

    public MarketOrderEditor(Order order) {
        super(order, createType(OrderEntryTypeEnum.UNDEFINED));
    }

    @Override
    public OrderTemplate createDisplay(boolean buy) {
        return MarketEntryDisplay.EMPTY;
    }

    @Override
    protected OrderDetailsBase viewOf(OrderDetailsBase details) {
        // The incoming details are ignored and the shared empty instance is returned.
        return MarketOrderDetails.EMPTY;
    }

    @Override
    protected void applyData(OrderDetailsBase dto) {

    }

    @Override
    protected boolean isInputValid() {
        return true;
    }
}
