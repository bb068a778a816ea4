package com.fenvetro.dxmarket.client.ui.generic.event;

/**
 * Delegating event processor.
 */
public class DelegatingEventProcessor extends DefaultEventProcessor {

    private final Visitor delegate;

    public DelegatingEventProcessor(Visitor delegate) {
        this.delegate = delegate;
    }

    /**
     * By default visit event in delegate.
     *
     * @param event The event.
     * @return The visit result.
     */
    @Override
    protected boolean visit(Event event) {
        // If the delegate is not an EventProcessor, every ProcessorEvent returns false here.
        return event.visitIssueDetails(delegate);
    }
}
