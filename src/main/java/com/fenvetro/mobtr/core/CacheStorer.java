/*
 * Holds one process-wide CacheStorage in a static field. setStorage must run before getStorage,
 * which throws IllegalStateException while the field is null; setStorage(null) resets it.
 */
package com.fenvetro.mobtr.core;

public class CacheStorer {

    private static CacheStorage storage;

    public static CacheStorage getStorage() {
        checkInitialized();
        return storage;
    }

    public static void setStorage(CacheStorage storage) {
        CacheStorer.storage = storage;
    }

    private static void checkInitialized() {
        if (storage == null) {
            throw new IllegalStateException("CacheStorer not initialized");
        }
    }
}
