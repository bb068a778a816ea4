/*
 * Event carrying a chosen search result to processors; acceptProcessor passes the event as its own
 * type, so each processor's visit(SearchResultEvent) overload runs.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.search;

/**
 * Event carrying a chosen money transfer search result.
 */
public final class SearchResultEvent extends com.fenvetro.dxmarket.client.ui.generic.event.ProcessorEvent {
    
    /**
     * Not checked for null; a null result is passed along as is.
     */
    private final com.fenvetro.mobtr.api.TransferObject result;
    
    public final com.fenvetro.mobtr.api.TransferObject getResult() {
        return result;
    }
    
    @java.lang.Override()
    protected boolean acceptProcessor(com.fenvetro.dxmarket.client.ui.generic.event.EventProcessor processor) {
        return processor.visit(this);
    }
    
    public SearchResultEvent(java.lang.Object source, com.fenvetro.mobtr.api.TransferObject result) {
        super(source);
        this.result = result;
    }
}
