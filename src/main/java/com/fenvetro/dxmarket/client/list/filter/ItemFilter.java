/*
 * Single-method test deciding whether a given item is accepted.
 */
package com.fenvetro.dxmarket.client.list.filter;

public interface ItemFilter {
    boolean accepts(Object item);
}
