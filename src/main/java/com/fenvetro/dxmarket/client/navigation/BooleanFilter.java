/*
 * Single-method predicate that decides whether a given boolean value is accepted.
 */
package com.fenvetro.dxmarket.client.navigation;

public interface BooleanFilter {
    boolean accept(boolean value);
}
