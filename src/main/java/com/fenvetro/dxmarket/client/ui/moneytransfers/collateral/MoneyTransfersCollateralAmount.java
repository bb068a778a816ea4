/*
 * Immutable pair of an enabled flag and an amount kept as text; it does not extend
 * MoneyTransfersCollateralState and compares by identity.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.collateral;

public final class MoneyTransfersCollateralAmount {
    private final boolean enabled;
    private final String amount;

    public MoneyTransfersCollateralAmount(boolean enabled, String amount) {
        this.enabled = enabled;
        this.amount = amount;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final String getAmount() {
        return amount;
    }
}
