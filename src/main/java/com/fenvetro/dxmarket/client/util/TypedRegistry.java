/*
 * Maps TypeKey instances, compared by identity, to values of the key's type.
 */
package com.fenvetro.dxmarket.client.util;

import java.util.IdentityHashMap;
import java.util.Map;

public class TypedRegistry {
    private final Map<TypeKey<?>, Object> values = new IdentityHashMap<>();

    /**
     * Returns null when this exact key object was never put.
     */
    public <T> T get(TypeKey<T> key) {
        return (T) values.get(key);
    }

    /**
     * Returns the value previously stored under the key, or null.
     */
    public <T> T put(TypeKey<T> key, T value) {
        return (T) values.put(key, value);
    }
}
