/*
 * Carries a yes-or-no answer from a confirmation dialog to event processors. Dispatch uses the
 * visitor pattern, so each processor receives the concrete event type.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers;

import com.fenvetro.dxmarket.client.ui.generic.event.EventProcessor;
import com.fenvetro.dxmarket.client.ui.generic.event.ProcessorEvent;

public final class ConfirmationEvent extends ProcessorEvent {
    private final boolean confirmed;

    public ConfirmationEvent(Object source, boolean confirmed) {
        super(source);
        this.confirmed = confirmed;
    }

    public final boolean getConfirmed() {
        return confirmed;
    }

    @Override
    protected boolean acceptProcessor(EventProcessor processor) {
        // The static type of this makes the compiler pick the visit overload that takes a
        // ConfirmationEvent.
        return processor.visit(this);
    }
}
