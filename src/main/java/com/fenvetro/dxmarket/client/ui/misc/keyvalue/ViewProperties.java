/*
 * A typed key-value bag of view settings backed by a TypedRegistry; because the constructor is
 * private, instances come only from EMPTY or a Builder.
 */
package com.fenvetro.dxmarket.client.ui.misc.keyvalue;

import com.fenvetro.dxmarket.client.util.TypeKey;
import com.fenvetro.dxmarket.client.util.TypedRegistry;

public class ViewProperties {

    /**
     * put throws UnsupportedOperationException, so nothing can be stored in this shared instance.
     */
    public static final ViewProperties EMPTY = new ViewProperties() {
        @Override
        public <T> T put(TypeKey<T> key, T value) {
            throw new UnsupportedOperationException();
        }
    };

    private ViewProperties() {

    }

    public static final class Builder {

        private final ViewProperties properties = new ViewProperties();

        public <T> Builder put(TypeKey<T> key, T value) {
            properties.put(key, value);
            return this;
        }

        /**
         * Returns the builder's own instance, so a later put on the same builder also changes the
         * built object.
         */
        public ViewProperties build() {
            return properties;
        }

    }

    private final TypedRegistry values = new TypedRegistry();

    public <T> T get(TypeKey<T> key) {
        return values.get(key);
    }

    public <T> T put(TypeKey<T> key, T value) {
        return values.put(key, value);
    }

}
