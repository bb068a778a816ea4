package com.fenvetro.dxmarket.client.ui.settings;

import com.fenvetro.dxmarket.res.AppResources;

/**
 * Each constant holds the string resource used as its row label. Declaration order does not set
 * display order; the list given to SettingsListContent does.
 */
public enum SettingItem {
    USER_SETTINGS(AppResources.StringIds.user_settings),
    LANGUAGE(AppResources.StringIds.language),
    THEME(AppResources.StringIds.theme),
    PUSH_NOTIFICATIONS(AppResources.StringIds.push_notifications),
    CHANGE_PASSWORD(AppResources.StringIds.change_password),
    FAVOURITE_SCREEN(AppResources.StringIds.favourite_screen),
    COMMENTS(AppResources.StringIds.comments),
    PLATFORM_NOTIFICATIONS(AppResources.StringIds.platform_notifications);

    private final int titleRes;

    public final int getTitleRes() {
        return this.titleRes;
    }

    private SettingItem(int titleRes) {
        this.titleRes = titleRes;
    }

}
