/*
 * Typed handle for a boolean entry. get reads with the default given at construction, false unless
 * one is passed, and read lets a caller pass another fallback.
 */
package com.fenvetro.dxmarket.client.settings.storage;

public class BooleanPreference extends Preference {
    private final boolean defaultValue;

    public BooleanPreference(PreferenceStorage storage, String key) {
        this(storage, key, false);
    }

    public BooleanPreference(PreferenceStorage storage, String key, boolean defaultValue) {
        super(storage, key);
        this.defaultValue = defaultValue;
    }

    public void set(boolean value) {
        getStorage().putBoolean(getKey(), value);
    }

    public boolean get() {
        return read(defaultValue);
    }

    public boolean toggle() {
        // Returns the value from before the flip, e.g. a stored false becomes true and false is
        // returned.
        final boolean value = this.get();
        this.set(!value);
        return value;
    }

    public boolean read(boolean defaultValue) {
        return getStorage().getBoolean(getKey(), defaultValue);
    }
}
