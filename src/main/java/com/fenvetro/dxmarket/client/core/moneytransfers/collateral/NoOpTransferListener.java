/*
 * A TransferListener whose callbacks all do nothing. TransferAmountModel starts with it and falls
 * back to it when setListener receives null, so the model can call its listener without null
 * checks.
 */
package com.fenvetro.dxmarket.client.core.moneytransfers.collateral;

import com.fenvetro.dxmarket.model.ErrorInfo;

public class NoOpTransferListener implements TransferListener {
    @Override
    public void onWarning(ErrorInfo errorInfo) {

    }

    @Override
    public void onResultReceived(TransferDefaults defaults, ErrorInfo errorInfo) {

    }

    @Override
    public void onErrorCode(TransferDefaults defaults, String formattedAmount) {

    }

    @Override
    public void onLoadingChanged(boolean disabled) {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onNoError() {

    }

    @Override
    public void onError(ErrorInfo information) {

    }
}
