/*
 * The two directions the collateral slider offers; the view holder branches on DEPOSIT and
 * WITHDRAW.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.collateral;

public enum CollateralDirection {
    WITHDRAW,
    DEPOSIT
}
