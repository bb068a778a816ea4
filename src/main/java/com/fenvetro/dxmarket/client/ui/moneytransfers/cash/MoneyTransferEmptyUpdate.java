/*
 * An update with no payload: it carries no field, value or flag.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.cash;

public final class MoneyTransferEmptyUpdate extends MoneyTransferUpdate {

    public MoneyTransferEmptyUpdate() {
        super();
    }
}
