/*
 * Keyed store for transfer objects: store puts one under a key, load fetches it.
 */
package com.fenvetro.mobtr.core;

import com.fenvetro.mobtr.api.TransferObject;

public interface CacheStorage {

    public void store(TransferObject obj, String key);

    public TransferObject load(String key);
}
