/*
 * Typed handle for a long entry. get uses the constructor default, 0L unless one is given, when
 * the key is absent; read uses the caller's fallback, and set writes through the storage at once.
 */
package com.fenvetro.dxmarket.client.settings.storage;

public class LongPreference extends Preference {
    private final long defaultValue;

    public LongPreference(PreferenceStorage storage, String key) {
        this(storage, key, 0L);
    }

    public LongPreference(PreferenceStorage storage, String key, long defaultValue) {
        super(storage, key);
        this.defaultValue = defaultValue;
    }

    public long get() {
        return read(defaultValue);
    }

    public void set(long value) {
        getStorage().putLong(getKey(), value);
    }

    public long read(long defaultValue) {
        return getStorage().getLong(getKey(), defaultValue);
    }
}
