/*
 * Event the collateral view holder dispatches each time the direction slider moves to a new
 * position. It carries true when the selected item is WITHDRAW.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.collateral;

import com.fenvetro.dxmarket.client.ui.generic.event.EventProcessor;
import com.fenvetro.dxmarket.client.ui.generic.event.ProcessorEvent;

import kotlin.jvm.internal.Intrinsics;

public final class CollateralDirectionEvent extends ProcessorEvent {

    private final boolean withdraw;

    public CollateralDirectionEvent(Object object, boolean withdraw) {
        super(object);
        Intrinsics.checkParameterIsNotNull(object, "source");
        this.withdraw = withdraw;
    }

    public final boolean isWithdraw() {
        return this.withdraw;
    }

    /**
     * Routes to the processor's visit overload for this type and returns its result.
     */
    @Override
    protected boolean acceptProcessor(EventProcessor eventProcessor) {
        Intrinsics.checkParameterIsNotNull(eventProcessor, "processor");
        return eventProcessor.visit(this);
    }
}
