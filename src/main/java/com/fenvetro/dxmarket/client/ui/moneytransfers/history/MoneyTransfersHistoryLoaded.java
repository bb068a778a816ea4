/*
 * History state for a finished load, holding the transfer list; an empty list is shown as a
 * no-transfers message.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.history;

import com.fenvetro.dxmarket.moneytransfer.history.MoneyTransfersHistoryItem;

import java.util.List;

public final class MoneyTransfersHistoryLoaded extends MoneyTransfersHistoryState {
    private final List<MoneyTransfersHistoryItem> transfers;

    public final List<MoneyTransfersHistoryItem> getTransfers() {
        return this.transfers;
    }

    @SuppressWarnings("unchecked")
    public MoneyTransfersHistoryLoaded(List<? extends MoneyTransfersHistoryItem> list) {
        super();
        // The cast only changes the element type and does not copy, so later changes to the
        // caller's list show through.
        this.transfers = (List<MoneyTransfersHistoryItem>) list;
    }
}
