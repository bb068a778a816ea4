/*
 * Wraps a Class as a typed key; without an equals override, two keys for the same class are still
 * different keys.
 */
package com.fenvetro.dxmarket.client.util;

public final class TypeKey<T> {
    private final Class<T> type;

    public TypeKey(Class<T> type) {
        this.type = type;
    }

}
