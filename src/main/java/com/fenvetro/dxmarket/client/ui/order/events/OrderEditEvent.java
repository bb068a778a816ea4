/*
 * Carries an order record for editing, with an optional order model. Because the only public
 * constructor passes null, getModel returns null for every instance built here. visitIssueDetails
 * double-dispatches to the matching Visitor overload.
 */
package com.fenvetro.dxmarket.client.ui.order.events;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;
import com.fenvetro.dxmarket.orderissue.Order;

public class OrderEditEvent extends SourceEvent {

    private final Order orderSettings;
    private final com.fenvetro.dxmarket.client.order.Order model;

    public OrderEditEvent(Object sender, Order orderSettings) {
        // The model stays null; the three-argument constructor is private and reached only from
        // here.
        this(sender, orderSettings, null);
    }

    private OrderEditEvent(Object sender, Order orderSettings,
            com.fenvetro.dxmarket.client.order.Order model) {
        super(sender);
        this.orderSettings = orderSettings;
        this.model = model;
    }

    public Order getOrderSettings() {
        return orderSettings;
    }

    @Override
    public boolean visitIssueDetails(Visitor visitor) {
        return visitor.visit(this);
    }

    public com.fenvetro.dxmarket.client.order.Order getModel() {
        return model;
    }
}
