/*
 * Shared marker instance passed to listener callbacks; it carries no state.
 */
package com.fenvetro.dxmarket.client.core.moneytransfers.collateral;

public class TransferDefaults {
    public static final TransferDefaults DEFAULT = new TransferDefaults();
}
