/*
 * Loading marker with no data; the private constructor keeps INSTANCE the only instance, so an
 * identity check is enough.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.history;

public final class MoneyTransfersHistoryLoading extends MoneyTransfersHistoryState {
    public static final MoneyTransfersHistoryLoading INSTANCE = new MoneyTransfersHistoryLoading();

    private MoneyTransfersHistoryLoading() {
        super();
    }
}
