/*
 * Maps each IbanOption to the string resource used as its slider label.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.cash;

import com.fenvetro.dxmobile.global.R;

import kotlin.NoWhenBranchMatchedException;

public final class IbanOptionNameProvider {

    public final int getLabelResId(IbanOption type) {
        int resId;
        // Switching on the ordinal ties labels to declaration order, with 0 for WITHOUT_IBAN and 1
        // for WITH_IBAN, so reordering the enum swaps the labels.
        switch (type.ordinal()) {
            case 0:
                resId = R.string.money_transfers_slider_value_without_iban;
            break;
            case 1:
                resId = R.string.money_transfers_slider_value_with_iban;
            break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return resId;
    }
}
