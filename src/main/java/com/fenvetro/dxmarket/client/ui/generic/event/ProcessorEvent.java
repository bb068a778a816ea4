package com.fenvetro.dxmarket.client.ui.generic.event;

/**
 * Event that is accepted only by an {@link EventProcessor}.
 */
public abstract class ProcessorEvent extends SourceEvent {

    public ProcessorEvent(Object source) {
        super(source);
    }

    /**
     * Implementations call processor.visit(this) so that the typed processor overload is chosen.
     */
    protected abstract boolean acceptProcessor(EventProcessor processor);

    /**
     * Tries to visit event processor, otherwise returns false.
     *
     * @param processor The visitor.
     * @return The result of visit.
     */
    @Override
    public boolean visitIssueDetails(Visitor processor) {
        // Any visitor that is not an EventProcessor gets false without being called.
        return processor instanceof EventProcessor &&
                acceptProcessor((EventProcessor) processor);
    }

}
