/*
 * Backs AppSettings with the inherited preference storage. Every accessor creates a new preference
 * object over that storage, keyed by buildKey applied to a fixed suffix, so repeated calls return
 * separate objects for the same key.
 */
package com.fenvetro.dxmarket.client.ui.preferences;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.settings.impl.AppPreferenceStore;
import com.fenvetro.dxmarket.client.settings.storage.BooleanPreference;
import com.fenvetro.dxmarket.client.settings.storage.IntPreference;
import com.fenvetro.dxmarket.client.settings.storage.LongPreference;
import com.fenvetro.dxmarket.client.settings.storage.StringPreference;
import com.fenvetro.dxmarket.client.ui.settings.theme.ThemeType;

public class DefaultAppSettings extends AppPreferenceStore implements AppSettings {

    public DefaultAppSettings(DXMarketApplication application) {
        super(application);
    }

    @Override
    public IntPreference appTheme() {
        // ThemeType.DARK's code is passed as the default theme value.
        return new IntPreference(storage, buildKey(".key_app_theme"), ThemeType.DARK.getCode());
    }

    @Override
    public StringPreference deviceId() {
        return new StringPreference(storage, buildKey(".key_device_id"));
    }

    @Override
    public BooleanPreference getNotificationSettings() {
        // false is passed as the default for the notification flag.
        return new BooleanPreference(storage, buildKey(".notification_settings_shown"), false);
    }

    @Override
    public LongPreference getDisclaimerSettings() {
        return new LongPreference(storage, buildKey(".disclaimer_last_shown"));
    }

    @Override
    public StringPreference getIntroductionVideoSettings() {
        return new StringPreference(storage, buildKey(".key_viewed_introduction_video"));
    }
}
