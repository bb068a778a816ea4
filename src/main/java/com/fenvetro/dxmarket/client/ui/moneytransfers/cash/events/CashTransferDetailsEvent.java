/*
 * Immutable event that carries four strings for a cash transfer (recipient, description, IBAN and
 * bank account number) to an EventProcessor. The processor handles it in the visit overload for
 * this type and reads the values back through the getters.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.cash.events;

import com.fenvetro.dxmarket.client.ui.generic.event.EventProcessor;
import com.fenvetro.dxmarket.client.ui.generic.event.ProcessorEvent;

import kotlin.jvm.internal.Intrinsics;

public final class CashTransferDetailsEvent extends ProcessorEvent {

    private final String recipient;
    private final String description;
    private final String iban;
    private final String bankAccountNo;

    /**
     * Each of the five arguments is checked for null, and a null one throws; empty strings are
     * accepted as they are.
     */
    public CashTransferDetailsEvent(Object object, String recipient, String description, String iban, String bankAccountNo) {
        super(object);
        Intrinsics.checkParameterIsNotNull(object, "source");
        Intrinsics.checkParameterIsNotNull(recipient, "recipient");
        Intrinsics.checkParameterIsNotNull(description, "description");
        Intrinsics.checkParameterIsNotNull(iban, "iBan");
        Intrinsics.checkParameterIsNotNull(bankAccountNo, "bankAccountNo");
        this.recipient = recipient;
        this.description = description;
        this.iban = iban;
        this.bankAccountNo = bankAccountNo;
    }

    /**
     * Hands this event to the processor's visit overload for this type and returns that call's
     * result.
     */
    @Override
    protected boolean acceptProcessor(EventProcessor eventProcessor) {
        Intrinsics.checkParameterIsNotNull(eventProcessor, "processor");
        return eventProcessor.visit(this);
    }

    public final String getRecipient() {
        return recipient;
    }

    public final String getDescription() {
        return description;
    }

    public final String getIban() {
        return iban;
    }

    public final String getBankAccountNo() {
        return bankAccountNo;
    }
}
