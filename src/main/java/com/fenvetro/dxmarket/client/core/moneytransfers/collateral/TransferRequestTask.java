/*
 * Turns a request context's refresh callback, after the inherited handling, into
 * TransferAmountModel.onConnectionLost, which cancels the pending transfer.
 */
package com.fenvetro.dxmarket.client.core.moneytransfers.collateral;

import com.fenvetro.dxmarket.client.actions.ListenerAdapter;

public class TransferRequestTask extends ListenerAdapter {
    private final TransferAmountModel model;

    public TransferRequestTask(TransferAmountModel model) {
        this.model = model;
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        model.onConnectionLost();
    }
}
