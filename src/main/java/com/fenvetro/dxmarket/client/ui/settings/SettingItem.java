/*
 * Lists the entries a settings list can show, each paired with the string resource used as its
 * visible title.
 */
package com.fenvetro.dxmarket.client.ui.settings;

import com.fenvetro.dxmobile.global.R;

public enum SettingItem {
    USER_SETTINGS(R.string.user_settings),
    LANGUAGE(R.string.language),
    THEME(R.string.theme),
    PUSH_NOTIFICATIONS(R.string.push_notifications),
    CHANGE_PASSWORD(R.string.change_password),
    FAVOURITE_SCREEN(R.string.favourite_screen),
    COMMENTS(R.string.comments),
    PLATFORM_NOTIFICATIONS(R.string.platform_notifications);

    /**
     * String resource id that SettingsItemsHolder resolves through Context.getString to label a
     * row.
     */
    private final int titleRes;

    public final int getTitleRes() {
        return this.titleRes;
    }

    private SettingItem(int titleRes) {
        this.titleRes = titleRes;
    }

}
