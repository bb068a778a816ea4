/*
 * Event dispatched by the collateral submit button. It carries the amount text and whether the
 * slider shows DEPOSIT, and an EventProcessor handles it through the visit overload for this type.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.collateral;

import com.fenvetro.dxmarket.client.ui.generic.event.EventProcessor;
import com.fenvetro.dxmarket.client.ui.generic.event.ProcessorEvent;

import kotlin.jvm.internal.Intrinsics;

public final class CollateralSubmitEvent extends ProcessorEvent {

    /**
     * Raw text from the amount field after group separators are replaced; it is not parsed into a
     * number here, so it can be empty.
     */
    private final String amount;
    private final boolean deposit;

    public CollateralSubmitEvent(Object object, String amount, boolean deposit) {
        super(object);
        Intrinsics.checkParameterIsNotNull(object, "source");
        Intrinsics.checkParameterIsNotNull(amount, "amount");
        this.amount = amount;
        this.deposit = deposit;
    }

    public final String getAmount() {
        return this.amount;
    }

    @Override
    protected boolean acceptProcessor(EventProcessor eventProcessor) {
        Intrinsics.checkParameterIsNotNull(eventProcessor, "processor");
        return eventProcessor.visit(this);
    }

    public final boolean isDeposit() {
        return this.deposit;
    }
}
