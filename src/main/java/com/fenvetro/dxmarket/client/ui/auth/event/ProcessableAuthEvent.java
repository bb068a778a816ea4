/*
 * Has no data of its own. ProcessorEvent hands it to an EventProcessor through acceptProcessor,
 * which calls the processor's overload for this type and returns its result.
 */
package com.fenvetro.dxmarket.client.ui.auth.event;

import com.fenvetro.dxmarket.client.ui.generic.event.EventProcessor;
import com.fenvetro.dxmarket.client.ui.generic.event.ProcessorEvent;

public final class ProcessableAuthEvent extends ProcessorEvent {
    public ProcessableAuthEvent(Object source) {
        super(source);
    }

    @Override
    protected boolean acceptProcessor(EventProcessor processor) {
        return processor.visit(this);
    }
}
