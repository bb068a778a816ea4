/*
 * A single-method test of whether an arbitrary object matches.
 */
package com.fenvetro.dxmarket.client.util;

public interface Matcher {
    boolean matches(Object obj);
}
