/*
 * Callbacks from TransferAmountModel for limit results, request responses, validation failures,
 * amount resets and disabled-state changes.
 */
package com.fenvetro.dxmarket.client.core.moneytransfers.collateral;

import com.fenvetro.dxmarket.model.ErrorInfo;

public interface TransferListener {
    void onWarning(ErrorInfo warning);

    void onResultReceived(TransferDefaults defaults, ErrorInfo information);

    void onErrorCode(TransferDefaults defaults, String formattedAmount);

    void onLoadingChanged(boolean disabled);

    void onSuccess();

    void onNoError();

    void onError(ErrorInfo information);
}
