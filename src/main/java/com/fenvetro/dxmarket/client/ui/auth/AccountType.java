/*
 * Enumerates account kinds, each carrying a fixed integer code from 0 to 2.
 */
package com.fenvetro.dxmarket.client.ui.auth;

public enum AccountType {
    UNDEFINED(0),
    MEMBER(1),
    VIEWER(2);

    private int code;

    private AccountType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
