/*
 * Four fixed side selections; the private constructor means no other instances exist, so they can
 * be compared by identity.
 */
package com.fenvetro.dxmarket.client.protection;

public class ProtectionMode {
    public static final ProtectionMode NONE = new ProtectionMode();
    public static final ProtectionMode BUY = new ProtectionMode();
    public static final ProtectionMode SELL = new ProtectionMode();
    public static final ProtectionMode BOTH = new ProtectionMode();

    private ProtectionMode() {}
}
