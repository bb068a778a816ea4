/*
 * Lists the four account info groupings a user can pick.
 */
package com.fenvetro.dxmarket.client.ui.account.info;

public enum AccountInfoAggregationType {
    STOCK,
    DERIVATIVES,
    OTHER,
    ALL
}
