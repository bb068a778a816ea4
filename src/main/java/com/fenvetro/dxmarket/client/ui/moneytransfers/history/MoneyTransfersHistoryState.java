package com.fenvetro.dxmarket.client.ui.moneytransfers.history;

/**
 * Closed set: loading, loaded and error are the states render handles.
 */
public abstract class MoneyTransfersHistoryState {
    // Subclasses are limited to this package.
    MoneyTransfersHistoryState() {
    }
}
