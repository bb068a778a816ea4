/*
 * Event that carries one boolean from a sender to an EventProcessor, which receives it through the
 * visit overload for this type.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.cash.events;

import com.fenvetro.dxmarket.client.ui.generic.event.EventProcessor;
import com.fenvetro.dxmarket.client.ui.generic.event.ProcessorEvent;

import kotlin.jvm.internal.Intrinsics;

public final class CashFlagEvent extends ProcessorEvent {

    private final boolean flag;

    public CashFlagEvent(Object object, boolean flag) {
        super(object);
        Intrinsics.checkParameterIsNotNull(object, "source");
        this.flag = flag;
    }

    public final boolean isFlag() {
        return flag;
    }

    /**
     * Double dispatch: passing this with the static type CashFlagEvent selects the matching visit
     * overload, and that call's boolean result is returned unchanged.
     */
    @Override
    protected boolean acceptProcessor(EventProcessor eventProcessor) {
        Intrinsics.checkParameterIsNotNull(eventProcessor, "processor");
        return eventProcessor.visit(this);
    }

}
