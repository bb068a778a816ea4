/*
 * Collateral state holding two limit figures as longs, cash and viopCustody, which are compared
 * and hashed by value.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.collateral;

public final class MoneyTransfersLimitInfo extends MoneyTransfersCollateralState {
    private final long cash;
    private final long viopCustody;

    public MoneyTransfersLimitInfo(long cash, long viopCustody) {
        super();
        this.cash = cash;
        this.viopCustody = viopCustody;
    }

    public final long getCash() {
        return cash;
    }

    public final long getViopCustody() {
        return viopCustody;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof MoneyTransfersLimitInfo) {
                MoneyTransfersLimitInfo other = (MoneyTransfersLimitInfo) o;
                // Both figures must match exactly; there is no tolerance.
                if (cash == other.cash && viopCustody == other.viopCustody) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Long.hashCode folds the high 32 bits into the low ones; for cash 1 and viopCustody 2 the
        // result is 1 * 31 + 2 = 33.
        return Long.hashCode(cash) * 31 + Long.hashCode(viopCustody);
    }

    @Override
    public String toString() {
        return "MoneyTransfersLimitInfo(cash=" + cash + ", viopCustody=" + viopCustody + ")";
    }
}
