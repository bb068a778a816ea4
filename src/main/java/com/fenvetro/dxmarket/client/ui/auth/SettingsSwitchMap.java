/*
 * Lookup table indexed by SettingItem ordinal: LANGUAGE yields 1, THEME yields 2, and every other
 * item keeps 0.
 */
package com.fenvetro.dxmarket.client.ui.auth;

import com.fenvetro.dxmarket.client.ui.settings.SettingItem;

// Maps setting option ordinals to switch case indices.
public final class SettingsSwitchMap {
    /**
     * Sized to all SettingItem values, so any item's ordinal is a valid index.
     */
    public static final int[] $SwitchMap$com$fenvetro$dxmarket$client$ui$settings$SettingsOption = new int[SettingItem.values().length];

    static {
        $SwitchMap$com$fenvetro$dxmarket$client$ui$settings$SettingsOption[SettingItem.LANGUAGE.ordinal()] = 1;
        $SwitchMap$com$fenvetro$dxmarket$client$ui$settings$SettingsOption[SettingItem.THEME.ordinal()] = 2;
    }
}
