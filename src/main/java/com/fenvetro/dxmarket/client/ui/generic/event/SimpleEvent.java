/*
 * Carries only a source; visiting it calls the visitor's SimpleEvent overload.
 */
package com.fenvetro.dxmarket.client.ui.generic.event;

/**
 * Simple source event.
 */
public class SimpleEvent extends SourceEvent {

    public SimpleEvent(Object source) {
        super(source);
    }

    @Override
    public boolean visitIssueDetails(Visitor visitor) {
        return visitor.visit(this);
    }
}
