/*
 * Carries a message text from a sender to the Visitor overload for this event type.
 */
package com.fenvetro.dxmarket.client.ui.order.events;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

public class OrderMessageEvent extends SourceEvent {

    private final CharSequence message;

    public OrderMessageEvent(Object sender, CharSequence message) {
        super(sender);
        this.message = message;
    }

    public CharSequence getMessage() {
        return message;
    }

    @Override
    public boolean visitIssueDetails(Visitor visitor) {
        return visitor.visit(this);
    }

}
