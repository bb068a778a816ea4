/*
 * Adapts an Android SharedPreferences to PreferenceStorage: reads pass straight through, and each
 * write or removal opens its own editor and applies it at once. apply updates the in-memory map
 * immediately and writes to disk in the background, so a get right after a set sees the new value.
 */
package com.fenvetro.dxmarket.client.settings.storage;

import android.content.SharedPreferences;

public class SharedPreferencesStorage implements PreferenceStorage {
    private final SharedPreferences preferences;

    public SharedPreferencesStorage(SharedPreferences prefs) {
        preferences = prefs;
    }

    @Override
    public int getInt(String key, int defaultValue) {
        // SharedPreferences throws ClassCastException if the key holds a value of another type;
        // the other getters behave the same way.
        return preferences.getInt(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    @Override
    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    @Override
    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    @Override
    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    @Override
    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    @Override
    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
