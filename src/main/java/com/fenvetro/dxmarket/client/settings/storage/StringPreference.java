/*
 * Typed handle for a string entry. get falls back to the constructor default, the empty string
 * unless one is given, and read uses the caller's fallback, which may be null.
 */
package com.fenvetro.dxmarket.client.settings.storage;

public class StringPreference extends Preference {
    private final String defaultValue;

    public StringPreference(PreferenceStorage storage, String key) {
        this(storage, key, "");
    }

    public StringPreference(PreferenceStorage storage, String key, String defaultValue) {
        super(storage, key);
        this.defaultValue = defaultValue;
    }

    public String get() {
        return read(defaultValue);
    }

    public void set(String value) {
        getStorage().putString(getKey(), value);
    }

    public String read(String defaultValue) {
        return getStorage().getString(getKey(), defaultValue);
    }
}
