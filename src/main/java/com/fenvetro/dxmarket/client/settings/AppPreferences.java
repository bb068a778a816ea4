/*
 * Declares typed handles for app-wide settings. A caller gets a handle and calls get, set or clear
 * on it, and the value lives in the storage behind the handle rather than in the handle itself.
 * AppPreferenceStore backs these on one private SharedPreferences store and builds a new handle on
 * every call, so handles can be fetched as often as needed.
 */
package com.fenvetro.dxmarket.client.settings;

import com.fenvetro.dxmarket.client.settings.storage.BooleanPreference;
import com.fenvetro.dxmarket.client.settings.storage.IntPreference;
import com.fenvetro.dxmarket.client.settings.storage.LongPreference;
import com.fenvetro.dxmarket.client.settings.storage.StringPreference;

/**
 * App-wide preferences.
 */

public interface AppPreferences {
    public StringPreference lastLogin();
    /**
     * Keeps one entry per login: the login is appended to the key, so different logins never share
     * a cached value.
     */
    public StringPreference cachedUrl(String accLogin);
    public IntPreference lastLoginType();
    public StringPreference lastLiveLoginName();
    public StringPreference lastWlName();
    public IntPreference selectedAccountId();
    public LongPreference lastEventTimestamp();
    public BooleanPreference debugMode();
    public StringPreference customServers();
    public StringPreference lastServerKey();
    public StringPreference lastServerAddress();
    public StringPreference recentSearches();
    public StringPreference gcmToken();
    public IntPreference appLanguage();
    public IntPreference appTheme();
    public BooleanPreference ordersScrollHintShown();
    public BooleanPreference getAutoScrollPreference();
    public BooleanPreference rememberMe();
    public StringPreference deviceId();
    public BooleanPreference priceAggregationIntroShown();
    public BooleanPreference brokerAggregationIntroShown();
    public BooleanPreference custodyAggregationIntroShown();
    public BooleanPreference commentsTabShown();
    public LongPreference updateRecommendedShownTimestamp();
}
