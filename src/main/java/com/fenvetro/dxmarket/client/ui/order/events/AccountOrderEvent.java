/*
 * Carries an account and an order record from a sender. visitIssueDetails double-dispatches to the
 * Visitor overload for this event type and returns that overload's result.
 */
package com.fenvetro.dxmarket.client.ui.order.events;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;
import com.fenvetro.dxmarket.model.account.Account2;
import com.fenvetro.dxmarket.orderissue.Order;

public class AccountOrderEvent extends SourceEvent {

    private final Order orderSettings;
    private final Account2 account;

    public AccountOrderEvent(Object sender, Account2 account,
            Order orderSettings) {
        super(sender);
        this.orderSettings = orderSettings;
        this.account = account;
    }

    public Order getOrderSettings() {
        return orderSettings;
    }

    @Override
    public boolean visitIssueDetails(Visitor visitor) {
        // Picks the Visitor overload by this class's static type, so every subclass reaches the
        // same overload unless it overrides this method.
        return visitor.visit(this);
    }

    public Account2 getAccount() {
        return account;
    }
}
