/*
 * Holds the amount and account strings that the cash confirmation view holder formats into its
 * message.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.cash;

public final class MoneyTransferDetails {

    public final String getAmount() {
        return amount;
    }

    public final String getAccount() {
        return account;
    }

    public MoneyTransferDetails(String amount, String account) {
        this.amount = amount;
        this.account = account;
    }

    private final String amount;
    private final String account;
}
