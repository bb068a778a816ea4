/*
 * Lookup table from SettingItem ordinal to a case number. The four listed constants get 1 to 4 in
 * the order shown, and every other constant keeps 0, the default for a new int array.
 */
package com.fenvetro.dxmarket.client.ui.generic.activity;

import com.fenvetro.dxmarket.client.ui.settings.SettingItem;

// Switch positions of the settings sections.
public final class SettingsTypeMap {

    public static final int[] $SwitchMap$com$fenvetro$dxmarket$client$ui$settings$SettingsSection = new int[SettingItem.values().length];

    static {
        $SwitchMap$com$fenvetro$dxmarket$client$ui$settings$SettingsSection[SettingItem.LANGUAGE.ordinal()] = 1;
        $SwitchMap$com$fenvetro$dxmarket$client$ui$settings$SettingsSection[SettingItem.USER_SETTINGS.ordinal()] = 2;
        $SwitchMap$com$fenvetro$dxmarket$client$ui$settings$SettingsSection[SettingItem.PUSH_NOTIFICATIONS.ordinal()] = 3;
        $SwitchMap$com$fenvetro$dxmarket$client$ui$settings$SettingsSection[SettingItem.THEME.ordinal()] = 4;
    }
}
