/*
 * The common base of the update types; its package-private constructor keeps all subclasses inside
 * this package.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.cash;

public abstract class MoneyTransferUpdate {

    MoneyTransferUpdate() {}
}
