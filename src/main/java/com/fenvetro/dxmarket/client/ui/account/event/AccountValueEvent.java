/*
 * Event that carries an int value and its source object; visitIssueDetails calls the visitor's
 * overload for this event type and returns that result.
 */
package com.fenvetro.dxmarket.client.ui.account.event;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

public class AccountValueEvent extends SourceEvent {
    private final int value;
    
    public AccountValueEvent(Object source, int value) {
        super(source);
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    @Override
    public boolean visitIssueDetails(Visitor visitor) {
        // The static type of this selects the AccountValueEvent overload of visit.
        return visitor.visit(this);
    }
}
