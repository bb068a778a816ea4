/*
 * Registry-backed subscription for user-settings updates whose snapshot starts as an empty
 * UpdateUserSettingsResponse. getOrCreate returns the instance already registered under a name, or
 * creates and registers a new one.
 */
package com.fenvetro.dxmarket.client.live;

import com.fenvetro.dxmarket.settings.UpdateUserSettingsResponse;
import com.fenvetro.mobtr.core.DataRegistry;

public class ConfigLO extends BaseSubscription {
    public ConfigLO(String name) {
        this(name, new UpdateUserSettingsResponse());
    }

    protected ConfigLO(String name, UpdateUserSettingsResponse response) {
        super(name, response);
    }

    public static ConfigLO getOrCreate(String name, DataRegistry registry) {
        ConfigLO configLO = (ConfigLO) registry.findSubscription(name);
        if (configLO == null) {
            configLO = new ConfigLO(name);
            registry.register(configLO);
        }
        return configLO;
    }
}
