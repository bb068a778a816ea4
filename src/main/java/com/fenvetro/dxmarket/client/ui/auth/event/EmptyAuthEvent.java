/*
 * Event that holds nothing but its source. visitIssueDetails routes it to the matching Visitor
 * overload and returns that result.
 */
package com.fenvetro.dxmarket.client.ui.auth.event;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

public class EmptyAuthEvent extends SourceEvent {
    public EmptyAuthEvent(Object source) {
        super(source);
    }

    @Override
    public boolean visitIssueDetails(Visitor visitor) {
        return visitor.visit(this);
    }
}
