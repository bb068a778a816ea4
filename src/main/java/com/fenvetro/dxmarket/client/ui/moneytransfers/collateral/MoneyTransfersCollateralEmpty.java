/*
 * Collateral state with no data; equals is not overridden, so separate instances never compare
 * equal.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.collateral;

public final class MoneyTransfersCollateralEmpty extends MoneyTransfersCollateralState {
    public MoneyTransfersCollateralEmpty() {
        super();
    }
}
