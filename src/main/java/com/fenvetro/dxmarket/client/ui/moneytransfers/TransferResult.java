/*
 * Immutable holder for the outcome of a transfer, read by the result view holder.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers;

public final class TransferResult {
    private final boolean success;

    public TransferResult(boolean success) {
        this.success = success;
    }

    public final boolean getSuccess() {
        return success;
    }
}
