/*
 * Extends AppPreferences with three app-level preferences: a boolean for notification settings, a
 * long for the disclaimer and a string for the introduction video.
 */
package com.fenvetro.dxmarket.client.ui.preferences;

import com.fenvetro.dxmarket.client.settings.AppPreferences;
import com.fenvetro.dxmarket.client.settings.storage.BooleanPreference;
import com.fenvetro.dxmarket.client.settings.storage.LongPreference;
import com.fenvetro.dxmarket.client.settings.storage.StringPreference;

public interface AppSettings extends AppPreferences {
    BooleanPreference getNotificationSettings();

    LongPreference getDisclaimerSettings();

    StringPreference getIntroductionVideoSettings();
}
