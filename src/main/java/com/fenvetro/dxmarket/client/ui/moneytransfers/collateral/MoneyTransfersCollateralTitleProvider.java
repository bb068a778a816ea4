/*
 * Maps a CollateralDirection to the string resource id used as its slider title.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.collateral;

import com.fenvetro.dxmobile.global.R;

import kotlin.NoWhenBranchMatchedException;

public final class MoneyTransfersCollateralTitleProvider {

    /**
     * Each known constant has its own string; any other constant reaches the default branch and
     * throws NoWhenBranchMatchedException, and a null type fails in the switch with a
     * NullPointerException.
     */
    public final int getTitleResId(CollateralDirection type) {
        int titleResId;
        switch (type) {
            case WITHDRAW:
                titleResId = R.string.money_transfers_slider_value_withdraw;
                break;
            case DEPOSIT:
                titleResId = R.string.money_transfers_slider_value_deposit;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return titleResId;
    }
}
