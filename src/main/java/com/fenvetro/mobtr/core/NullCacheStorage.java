package com.fenvetro.mobtr.core;

import com.fenvetro.mobtr.api.TransferObject;

/**
 * CacheStorage that keeps nothing: store discards, load returns null, so subscriptions start from
 * their initial data.
 */
public class NullCacheStorage implements CacheStorage {

    public TransferObject load(String id) {
        return null;
    }

    public void store(TransferObject to, String id) {}
}
