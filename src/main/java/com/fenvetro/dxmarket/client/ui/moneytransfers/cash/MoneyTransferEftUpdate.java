/*
 * An immutable update carrying a single long value; it equals another only when the two values
 * match.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.cash;

public final class MoneyTransferEftUpdate extends MoneyTransferUpdate {

    public final long getValue() {
        return value;
    }

    public MoneyTransferEftUpdate(long value) {
        super();
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof MoneyTransferEftUpdate) && value == ((MoneyTransferEftUpdate)obj).value;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Long.hashCode XORs the high and low 32 bits, so 1L and 1L << 32 both hash to 1.
        return Long.hashCode(value);
    }

    @Override
    public String toString() {
        return "MoneyTransferEFTUpdate(value=" + value + ")";
    }

    private final long value;
}
