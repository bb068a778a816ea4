/*
 * Base for the typed handles: binds one storage to one key and holds no value itself.
 */
package com.fenvetro.dxmarket.client.settings.storage;

public abstract class Preference {
    private final PreferenceStorage storage;
    private final String key;

    Preference(PreferenceStorage storage, String key) {
        this.storage = storage;
        this.key = key;
    }

    public PreferenceStorage getStorage() {
        return storage;
    }

    public String getKey() {
        return key;
    }

    /**
     * After removal, get on the subclasses returns their default again.
     */
    public void clear() {
        getStorage().remove(getKey());
    }
}
