/*
 * Implements the app-wide settings on one private SharedPreferences store named "!DXprefs!",
 * wrapped in SharedPreferencesStorage and shared by all handles this class returns. Construction
 * first moves a fixed set of entries out of the older "DXprefs" store, so that migration finishes
 * before any caller can read the handles. Every accessor builds a new typed handle from the shared
 * storage and a key made by buildKey, sometimes with a default. The handle holds no value, so
 * reads and writes always reach the store.
 */
package com.fenvetro.dxmarket.client.settings.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.fenvetro.dxmarket.app.R;
import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.settings.AppPreferences;
import com.fenvetro.dxmarket.client.settings.storage.BooleanPreference;
import com.fenvetro.dxmarket.client.settings.storage.IntPreference;
import com.fenvetro.dxmarket.client.settings.storage.LongPreference;
import com.fenvetro.dxmarket.client.settings.storage.SharedPreferencesStorage;
import com.fenvetro.dxmarket.client.settings.storage.StringPreference;
import com.fenvetro.dxmarket.client.util.AppLanguage;

public class AppPreferenceStore extends PreferenceStoreBase implements AppPreferences {
    /**
     * Kept only to resolve the string resource used as the default for lastWlName.
     */
    private final DXMarketApplication app;

    public AppPreferenceStore(DXMarketApplication app) {
        // The store is opened before migration runs, because the handles used below write through
        // it.
        super(new SharedPreferencesStorage(app.getSharedPreferences("!DXprefs!", Context.MODE_PRIVATE)));

        this.app = app;

        // --------------------------------------------------------------------------------------------
        // Migration

        SharedPreferences old = app.getSharedPreferences("DXprefs", Context.MODE_PRIVATE);
        // One editor collects all removals from the old store, so they are written together by the
        // single apply at the end.
        Editor edit = old.edit();

        // Each step copies a value only when the old key exists, then queues its removal; once the
        // removals are applied the check fails and later constructions skip the step. Writes into
        // the new store apply at once, one per handle, while removals wait for the end, so if the
        // process stops in between, the old keys survive and the copy runs again.
        if (old.contains("last_login")) {
            lastLogin().set(old.getString("last_login", ""));
            edit.remove("last_login");
        }

        if (old.contains("selected_account")) {
            // The 0 fallback is not reached because contains was checked first; the same holds for
            // the other fallbacks in this migration.
            selectedAccountId().set(old.getInt("selected_account", 0));
            edit.remove("selected_account");
        }

        if (old.contains("referrer")) {
            // referrer is not part of AppPreferences, so this migrated value is reachable only
            // through this class.
            referrer().set(old.getString("referrer", ""));
            edit.remove("referrer");
        }

        if (old.contains("RECENTLY_USED")) {
            recentSearches().set(old.getString("RECENTLY_USED", ""));
            edit.remove("RECENTLY_USED");
        }

        if (old.contains("last.server.key")) {
            lastServerKey().set(old.getString("last.server.key", ""));
            edit.remove("last.server.key");
        }

        if (old.contains("last.server.address")) {
            lastServerAddress().set(old.getString("last.server.address", ""));
            edit.remove("last.server.address");
        }

        if (old.contains("custom.servers")) {
            customServers().set(old.getString("custom.servers", ""));
            edit.remove("custom.servers");
        }

        if (old.contains("debug.mode")) {
            debugMode().set(old.getBoolean("debug.mode", false));
            edit.remove("debug.mode");
        }

        // apply commits the queued removals to memory at once and to disk in the background.
        edit.apply();
    }

    @Override
    public StringPreference lastLogin() {
        return new StringPreference(storage, buildKey(".key_last_login"));
    }

    @Override
    public StringPreference cachedUrl(String accLogin) {
        // The login is appended after a dot, e.g. login "abc" gives ".key_cached_url.abc"; the
        // outer buildKey call has no params and returns its argument unchanged.
        return new StringPreference(storage, buildKey(buildKey(".key_cached_url", accLogin)));
    }

    public StringPreference referrer() {
        return new StringPreference(storage, buildKey(".key_referrer_key"));
    }

    @Override
    public IntPreference lastLoginType() {
        return new IntPreference(storage, buildKey(".key_last_login_type"));
    }

    @Override
    public StringPreference lastLiveLoginName() {
        return new StringPreference(storage, buildKey(".key_last_live_login_name"));
    }

    @Override
    public StringPreference lastWlName() {
        // When nothing is stored, get returns the app's default_wl_name string resource, resolved
        // each time this accessor is called.
        return new StringPreference(storage, buildKey(".key_last_wlname"), app.getString(R.string.default_wl_name));
    }

    @Override
    public IntPreference selectedAccountId() {
        return new IntPreference(storage, buildKey(".key_selected_account_id"));
    }

    @Override
    public LongPreference lastEventTimestamp() {
        return new LongPreference(storage, buildKey(".key_last_event_timestamp"));
    }

    @Override
    public BooleanPreference debugMode() {
        return new BooleanPreference(storage, buildKey(".key_debug_mode"));
    }

    @Override
    public StringPreference customServers() {
        return new StringPreference(storage, buildKey(".key_custom_servers"));
    }

    @Override
    public StringPreference lastServerKey() {
        return new StringPreference(storage, buildKey(".key_last_server_key"));
    }

    @Override
    public StringPreference lastServerAddress() {
        return new StringPreference(storage, buildKey(".key_last_server_address"));
    }

    @Override
    public StringPreference recentSearches() {
        return new StringPreference(storage, buildKey(".key_recent_searches"));
    }

    @Override
    public StringPreference gcmToken() {
        return new StringPreference(storage, buildKey(".key_gcm_token"));
    }

    @Override
    public IntPreference appLanguage() {
        // Defaults to the code of AppLanguage.TURKISH when no language has been saved.
        return new IntPreference(storage, buildKey(".key_app_language"), AppLanguage.TURKISH.getCode());
    }

    @Override
    public IntPreference appTheme() {
        return new IntPreference(storage, buildKey(".key_app_theme"));
    }

    @Override
    public BooleanPreference ordersScrollHintShown() {
        return new BooleanPreference(storage, buildKey(".orders_scroll_hint_shown"));
    }

    /**
     * Whether the watchlist table scrolls its columns by itself.
     */
    @Override
    public BooleanPreference getAutoScrollPreference() {
        return new BooleanPreference(storage, buildKey(".watchlist_auto_scroll"));
    }

    @Override
    public BooleanPreference rememberMe() {
        return new BooleanPreference(storage, buildKey(".remember_me"));
    }

    @Override
    public StringPreference deviceId() {
        return new StringPreference(storage, buildKey(".key_device_id"));
    }

    @Override
    public BooleanPreference priceAggregationIntroShown() {
        return new BooleanPreference(storage, buildKey(".price_aggregation_intro_shown"));
    }

    @Override
    public BooleanPreference brokerAggregationIntroShown() {
        return new BooleanPreference(storage, buildKey(".broker_aggregation_intro_shown"));
    }

    @Override
    public BooleanPreference custodyAggregationIntroShown() {
        return new BooleanPreference(storage, buildKey(".custody_aggregation_intro_shown"));
    }

    @Override
    public BooleanPreference commentsTabShown() {
        return new BooleanPreference(storage, buildKey(".comments_tab_shown"));
    }

    @Override
    public LongPreference updateRecommendedShownTimestamp() {
        // Reads 0 until a timestamp is stored.
        return new LongPreference(storage, buildKey(".update_recommended_shown_timestamp"), 0L);
    }
}
