/*
 * Collateral state with no data; equals is not overridden, so separate instances differ.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.collateral;

public final class MoneyTransfersCollateralLoading extends MoneyTransfersCollateralState {
    public MoneyTransfersCollateralLoading() {
        super();
    }
}
