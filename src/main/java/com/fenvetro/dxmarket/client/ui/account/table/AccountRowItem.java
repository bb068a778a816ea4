package com.fenvetro.dxmarket.client.ui.account.table;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

/**
 * Event of the account table that carries a value and is dispatched to a {@link Visitor}.
 */
public class AccountRowItem extends SourceEvent {
    private final Object value;

    /**
     * Both the source and the value are stored as given, with no check.
     */
    public AccountRowItem(Object source, Object value) {
        super(source);
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Double dispatch: calls the visitor's overload for AccountRowItem and returns its result.
     */
    @Override
    public boolean visitIssueDetails(Visitor visitor) {
        return visitor.visit(this);
    }
}
