package com.fenvetro.dxmarket.client.ui.moneytransfers.collateral;

/**
 * Closed set of collateral states, so consumers can match on the known subclasses.
 */
public abstract class MoneyTransfersCollateralState {
    // Subclasses are limited to this package.
    MoneyTransfersCollateralState() {
    }
}
