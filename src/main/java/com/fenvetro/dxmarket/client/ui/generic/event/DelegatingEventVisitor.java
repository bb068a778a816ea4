package com.fenvetro.dxmarket.client.ui.generic.event;

/**
 * The Visitor that passes every event to its delegate.
 */
public class DelegatingEventVisitor extends DefaultEventVisitor {

    private final Visitor visitor;

    public DelegatingEventVisitor(Visitor visitor) {
        this.visitor = visitor;
    }

    /**
     * Re-dispatches to the delegate, which then receives the same typed overload that reached this
     * visitor.
     */
    @Override
    protected boolean visit(Event event) {
        return event.visitIssueDetails(visitor);
    }
}
