package com.fenvetro.dxmarket.client.ui.auth;

import com.fenvetro.dxmarket.client.ui.settings.SettingsOption;

// Maps setting option ordinals to switch case indices.
public final class SettingsSwitchMap {
    /**
     * Indexed by ordinal. Options not listed stay 0, so only LANGUAGE and THEME map to nonzero
     * cases.
     */
    public static final int[] $SwitchMap$com$fenvetro$dxmarket$client$ui$settings$SettingsOption = new int[SettingsOption.values().length];

    static {
        $SwitchMap$com$fenvetro$dxmarket$client$ui$settings$SettingsOption[SettingsOption.LANGUAGE.ordinal()] = 1;
        $SwitchMap$com$fenvetro$dxmarket$client$ui$settings$SettingsOption[SettingsOption.THEME.ordinal()] = 2;
    }
}
