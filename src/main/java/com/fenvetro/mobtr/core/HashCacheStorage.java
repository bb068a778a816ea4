/*
 * In-memory CacheStorage on a Hashtable: store replaces any object under the same id, load returns
 * null for unknown ids.
 */
package com.fenvetro.mobtr.core;

import com.fenvetro.mobtr.api.TransferObject;

import java.util.Hashtable;

public class HashCacheStorage implements CacheStorage {

    private final Hashtable map = new Hashtable();

    public TransferObject load(String id) {
        return (TransferObject) map.get(id);
    }

    public void store(TransferObject to, String id) {
        map.put(id, to);
    }

}
