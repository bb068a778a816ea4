/*
 * An event naming one form field, delivered to processors by double dispatch.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.cash;

import com.fenvetro.dxmarket.client.moneytransfers.form.FormField;
import com.fenvetro.dxmarket.client.ui.generic.event.EventProcessor;
import com.fenvetro.dxmarket.client.ui.generic.event.ProcessorEvent;

public final class MoneyTransferFieldEvent extends ProcessorEvent {

    @Override
    protected boolean acceptProcessor(EventProcessor processor) {
        // Calls the processor's visit overload for this event type and returns that call's boolean
        // result.
        return processor.visit(this);
    }

    public final FormField getField() {
        return field;
    }

    public MoneyTransferFieldEvent(Object source, FormField field) {
        super(source);
        this.field = field;
    }

    private final FormField field;
}
