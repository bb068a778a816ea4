/*
 * History state for a failed load, carrying the ErrorInfo that the view holder turns into an
 * on-screen message.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.history;

import com.fenvetro.dxmarket.model.ErrorInfo;

public final class MoneyTransfersHistoryError extends MoneyTransfersHistoryState {
    private final ErrorInfo error;

    public final ErrorInfo getError() {
        return this.error;
    }

    public MoneyTransfersHistoryError(ErrorInfo errorInfo) {
        super();
        this.error = errorInfo;
    }
}
