/*
 * Holds the group codes that AccountValueFormatter.getSuffix compares with
 * AccountInfoField.getGroup(). A group that matches none of them, TYPE_NONE included, gets
 * EMPTY_SUFFIX.
 */
package com.fenvetro.dxmarket.client.ui.account.info;

public final class AccountKeyConstants {
    public static final int TYPE_NONE = 0;
    public static int TYPE_CURRENCY = 1;
    public static int TYPE_PERCENT = 2;
    public static int TYPE_BALANCE = 3;
    public static String EMPTY_SUFFIX = "";
    public static final AccountKeyConstants INSTANCE;

    private AccountKeyConstants() {
    }

    static {
        AccountKeyConstants instance = new AccountKeyConstants();
        INSTANCE = instance;
    }
}
