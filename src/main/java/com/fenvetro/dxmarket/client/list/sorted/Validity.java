/*
 * Single query reporting whether an object is currently valid.
 */
package com.fenvetro.dxmarket.client.list.sorted;

public interface Validity {
    public boolean isValid();
}
