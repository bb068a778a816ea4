/*
 * Pairs an order record with a preferred order entry type. visitIssueDetails routes the event to
 * the matching Visitor overload and returns its result.
 */
package com.fenvetro.dxmarket.client.ui.order.events;

import com.fenvetro.dxmarket.agreement2.OrderEntryTypeTO;
import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;
import com.fenvetro.dxmarket.orderissue.Order;

public class OrderTypeEvent extends SourceEvent {
    private final Order orderSettings;
    /**
     * The preferred type is passed through as given; null is not checked here.
     */
    private final OrderEntryTypeTO preferredOrderType;

    public OrderTypeEvent(Object sender,
            Order orderSettings, OrderEntryTypeTO preferredOrderType) {
        super(sender);
        this.orderSettings = orderSettings;
        this.preferredOrderType = preferredOrderType;
    }

    public Order getOrderSettings() {
        return orderSettings;
    }

    @Override
    public boolean visitIssueDetails(Visitor visitor) {
        return visitor.visit(this);
    }

    public OrderEntryTypeTO getPreferredOrderType() {
        return preferredOrderType;
    }
}
