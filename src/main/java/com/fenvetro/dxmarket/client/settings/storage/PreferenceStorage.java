/*
 * Key-value backend that the typed handles call. Getters take the fallback to return when a key is
 * missing, and SharedPreferencesStorage is the implementation used here.
 */
package com.fenvetro.dxmarket.client.settings.storage;

public interface PreferenceStorage {
    public int getInt(String key, int defaultValue);

    public long getLong(String key, long defaultValue);

    public String getString(String key, String defaultValue);

    public boolean getBoolean(String key, boolean defaultValue);

    public void putInt(String key, int value);

    public void putLong(String key, long value);

    public void putString(String key, String value);

    public void putBoolean(String key, boolean value);

    public void remove(String key);
}
