/*
 * Event that carries a long time value from a source; visitors receive it through their
 * AlertTimeEvent overload.
 */
package com.fenvetro.dxmarket.client.ui.alert.event;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

/**
 * Alert time event
 */
public class AlertTimeEvent extends SourceEvent {
    private final long time;

    public AlertTimeEvent(Object source, long time) {
        super(source);
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    @Override
    public boolean visitIssueDetails(Visitor visitor) {
        // Passes this event to the visitor's AlertTimeEvent overload and returns its result.
        return visitor.visit(this);
    }
}
