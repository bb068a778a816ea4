/*
 * Event with no payload; only its type and source matter, and it reaches processors through the
 * same visitor dispatch as the other events.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers;

import com.fenvetro.dxmarket.client.ui.generic.event.EventProcessor;
import com.fenvetro.dxmarket.client.ui.generic.event.ProcessorEvent;

public final class PlainEvent extends ProcessorEvent {
    public PlainEvent(Object source) {
        super(source);
    }

    @Override
    protected boolean acceptProcessor(EventProcessor processor) {
        // Resolves to the visit overload that takes a PlainEvent.
        return processor.visit(this);
    }
}
