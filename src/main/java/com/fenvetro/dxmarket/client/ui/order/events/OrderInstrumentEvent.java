/*
 * Pairs an order status filter with an instrument type for visitors. The fields are not final, but
 * there are no setters, so they keep their constructor values.
 */
package com.fenvetro.dxmarket.client.ui.order.events;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentType;
import com.fenvetro.dxmarket.client.ui.order.OrderStatusFilter;

public class OrderInstrumentEvent extends SourceEvent {

    private OrderStatusFilter order;
    private InstrumentType instrument;

    public OrderInstrumentEvent(Object sender,OrderStatusFilter order, InstrumentType instrument) {
        super(sender);
        this.order = order;
        this.instrument = instrument;
    }

    public OrderStatusFilter getOrder() {
        return order;
    }

    @Override
    public boolean visitIssueDetails(Visitor visitor) {
        // Double dispatch: the Visitor's result becomes this method's result.
        return visitor.visit(this);
    }

    public InstrumentType getInstrument() {
        return instrument;
    }
}
