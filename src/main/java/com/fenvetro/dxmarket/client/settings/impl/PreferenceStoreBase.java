/*
 * Holds the storage shared by a store's handles and builds keys by appending each extra parameter
 * after a dot. For example, buildKey(".tablet_layout", "x") gives ".tablet_layout.x", and with no
 * parameters the key comes back as is.
 */
package com.fenvetro.dxmarket.client.settings.impl;

import com.fenvetro.dxmarket.client.settings.storage.PreferenceStorage;

class PreferenceStoreBase {
    protected PreferenceStorage storage;

    PreferenceStoreBase(PreferenceStorage storage) {
        this.storage = storage;
    }

    protected String buildKey(String key, Object... params) {
        final StringBuilder builder = new StringBuilder();
        if (params != null) {
            for (Object param : params) {
                builder.append(".").append(param.toString());
            }
        }
        return key + builder.toString();
    }
}
