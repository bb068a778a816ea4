/*
 * Event that carries a text value from a source; visitors receive it through their AlertTextEvent
 * overload.
 */
package com.fenvetro.dxmarket.client.ui.alert.event;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

/**
 * Alert text event
 */
public class AlertTextEvent extends SourceEvent {
    private final String text;

    public AlertTextEvent(Object source, String text) {
        super(source);
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public boolean visitIssueDetails(Visitor visitor) {
        // Passes this event to the visitor's AlertTextEvent overload and returns the visitor's
        // result.
        return visitor.visit(this);
    }
}
