/*
 * Implements per-name settings on a private SharedPreferences store named "!DXprefs!." plus the
 * name, shared by all handles it returns. The constructor and reload both run migrate, which moves
 * older entries into this store. For the preview marker, migrate moves only the chart state from
 * the shared "DXprefs" store. For any other name, it moves entries found under the current
 * session's login in three older stores. Accessors build a new handle per call with keys from
 * buildKey, and the handles hold no values.
 */
package com.fenvetro.dxmarket.client.settings.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.account.AccountSession;
import com.fenvetro.dxmarket.client.settings.SymbolPreferences;
import com.fenvetro.dxmarket.client.settings.storage.BooleanPreference;
import com.fenvetro.dxmarket.client.settings.storage.IntPreference;
import com.fenvetro.dxmarket.client.settings.storage.SharedPreferencesStorage;
import com.fenvetro.dxmarket.client.settings.storage.StringPreference;
import com.fenvetro.dxmarket.client.ui.notification.model.NotificationPosition;

public class SymbolPreferenceStore extends PreferenceStoreBase implements SymbolPreferences {
    private final DXMarketApplication app;
    /**
     * Picks both the store file and the migration branch, which compares it with
     * AccountSession.PREVIEW_MARKER.
     */
    protected final String symbol;

    public SymbolPreferenceStore(DXMarketApplication app, String symbol) {
        super(new SharedPreferencesStorage(app.getSharedPreferences("!DXprefs!." + symbol, Context.MODE_PRIVATE)));

        this.app = app;
        this.symbol = symbol;

        migrate();
    }

    public static String quotesKey(String login) {
        // Appends "_quotes", e.g. "abc" gives "abc_quotes"; migrate passes the watch list type
        // here to name the cached watchlist entry.
        return login + "_quotes";
    }

    private void migrate() {
        if (AccountSession.PREVIEW_MARKER.equals(symbol)) {
            SharedPreferences old = app.getSharedPreferences("DXprefs", Context.MODE_PRIVATE);
            Editor oldEdit = old.edit();

            if (old.contains(AccountSession.PREVIEW_MARKER + ".ChartSavedState")) {
                chartState().set(old.getString(AccountSession.PREVIEW_MARKER + ".ChartSavedState", ""));
                oldEdit.remove(AccountSession.PREVIEW_MARKER + ".ChartSavedState");
            }

            oldEdit.apply();
        } else {
            // The non-preview branch needs a session with a user, since the login and watch list
            // type come from the session state and not from symbol.
            final String authToken = app.getSessionState().getUser().getLogin();
            final String wlType = app.getSessionState().getWatchListType();

            SharedPreferences old = app.getSharedPreferences("DXprefs." + authToken, Context.MODE_PRIVATE);
            SharedPreferences backup = app.getSharedPreferences("dx_tablet_preferences." + authToken, Context.MODE_PRIVATE);
            Editor backupEdit = backup.edit();
            Editor oldEdit = old.edit();

            // Cached watchlist
            if (old.contains(authToken + "_quotes")) {
                // The value is stored as cachedWatchlist(wlType + "_quotes"), e.g. type "x" gives
                // the key ".cached_watchlist.x_quotes". The old entry is removed only when wlType
                // is non-empty, so with an empty type the value is copied but kept, and a later
                // reload copies it again.
                String jsonQuote = old.getString(authToken + "_quotes", "");
                cachedWatchlist(SymbolPreferenceStore.quotesKey(wlType)).set(jsonQuote);
                if (!TextUtils.isEmpty(wlType)) {
                    oldEdit.remove(authToken + "_quotes");
                }
            }

            // Rotation tip
            if (old.contains(".rotate_tip_shown")) {
                rotateTipShown().set(old.getBoolean(".rotate_tip_shown", false));
                oldEdit.remove(".rotate_tip_shown");
            }

            // Chart state
            SharedPreferences prefs = app.getSharedPreferences("DXprefs", Context.MODE_PRIVATE);
            // The chart state sits in the shared DXprefs store under the login prefix and is
            // removed with its own apply, apart from the two editors used in this branch.
            if (prefs.contains(authToken + ".ChartSavedState")) {
                chartState().set(prefs.getString(authToken + ".ChartSavedState", ""));
                prefs.edit().remove(authToken + ".ChartSavedState").apply();
            }

            // Tablet UI layouts
            if (backup.contains("saved_layout")) {
                // A null value is not copied, but the old key is still removed when wlType is
                // non-empty.
                String layout = backup.getString("saved_layout", null);
                if (layout != null) {
                    tabletLayout(wlType).set(layout);
                }
                if (!TextUtils.isEmpty(wlType)) {
                    backupEdit.remove("saved_layout");
                }
            }

            // Removals from both older stores are applied only here, after all copies into this
            // store have been written.
            oldEdit.apply();
            backupEdit.apply();
        }
    }

    @Override
    public StringPreference cachedWatchlist(String type) {
        return new StringPreference(storage, buildKey(".cached_watchlist", type));
    }

    @Override
    public void reload() {
        // Reruns migrate against the current session state. Entries kept earlier because the type
        // was empty can then move under the type now current, and entries already removed are
        // skipped.
        migrate();
    }

    public BooleanPreference rotateTipShown() {
        return new BooleanPreference(storage, buildKey(".rotate_tip_shown"));
    }

    @Override
    public StringPreference chartState() {
        return new StringPreference(storage, buildKey(".chart_state"));
    }

    @Override
    public StringPreference lastAnalysisInstrument() {
        return new StringPreference(storage, buildKey(".last_analysis_instrument"));
    }

    public StringPreference tabletLayout(String wlType) {
        return new StringPreference(storage, buildKey(".tablet_layout", wlType));
    }

    @Override
    public StringPreference lastTradableInstrument() {
        return new StringPreference(storage, buildKey(".last_tradable_instrument"));
    }

    @Override
    public StringPreference recentQueries() {
        return new StringPreference(storage, buildKey(".key_recent_queries"));
    }

    @Override
    public StringPreference recentBrokerQueries() {
        return new StringPreference(storage, buildKey(".key_recent_broker_queries"));
    }

    @Override
    public StringPreference ordersColumnsSetup() {
        return new StringPreference(storage, buildKey(".orders_columns_setup"));
    }

    @Override
    public StringPreference portfolioColumnsSetup() {
        return new StringPreference(storage, buildKey(".portfolio_columns_setup"));
    }

    @Override
    public StringPreference quotesTableSetup() {
        return new StringPreference(storage, buildKey(".key_quotes_table_setup"));
    }

    @Override
    public StringPreference lastWatchList() {
        return new StringPreference(storage, buildKey(".key_last_watch_list"));
    }

    @Override
    public StringPreference lastCashMoneyTransfer() {
        return new StringPreference(storage, buildKey(".key_last_cash_money_transfer"));
    }

    @Override
    public StringPreference lastCustodyBrokerName() {
        // Returns the fixed string "EXAMPLE" until a name is stored; the broker code below has its
        // own fixed default.
        return new StringPreference(storage, buildKey(".key_last_custody_broker_name"), "EXAMPLE");
    }

    @Override
    public StringPreference lastCustodyBrokerCode() {
        return new StringPreference(storage, buildKey(".key_last_custody_broker_code"), "BIGDK");
    }

    @Override
    public IntPreference userPlatformNotificationsPosition() {
        return new IntPreference(storage, buildKey(".key_user_platform_notifications_position"), defaultNotificationsPosition());
    }

    /**
     * Protected so a subclass can choose another default position; this one returns the int value
     * of NotificationPosition.TOP.
     */
    protected int defaultNotificationsPosition() {
        return NotificationPosition.TOP.getValue();
    }

    @Override
    public BooleanPreference userPlatformNotificationsEnabled() {
        // Notifications count as enabled until false is stored.
        return new BooleanPreference(storage, buildKey(".key_user_platform_notifications_enabled"), true);
    }
}
