/*
 * Typed handle for an int entry. get falls back to the constructor default, 0 unless one is given,
 * while read takes the fallback from the caller, and each set writes straight through the storage.
 */
package com.fenvetro.dxmarket.client.settings.storage;

public class IntPreference extends Preference {
    private final int defaultValue;

    public IntPreference(PreferenceStorage storage, String key) {
        this(storage, key, 0);
    }

    public IntPreference(PreferenceStorage storage, String key, int defaultValue) {
        super(storage, key);
        this.defaultValue = defaultValue;
    }

    public int get() {
        return read(defaultValue);
    }

    public void set(int value) {
        getStorage().putInt(getKey(), value);
    }

    public int read(int defaultValue) {
        return getStorage().getInt(getKey(), defaultValue);
    }
}
