/*
 * Declares typed handles for settings scoped to one name, which SymbolPreferenceStore keeps in a
 * store of its own; reload reruns that store's migration of older entries.
 */
package com.fenvetro.dxmarket.client.settings;

import com.fenvetro.dxmarket.client.settings.storage.BooleanPreference;
import com.fenvetro.dxmarket.client.settings.storage.IntPreference;
import com.fenvetro.dxmarket.client.settings.storage.StringPreference;

/**
 * Preferences kept in a separate store for each name.
 */

public interface SymbolPreferences {
    public void reload();
    @Deprecated
    public StringPreference cachedWatchlist(String type);

    public StringPreference chartState();
    public StringPreference lastAnalysisInstrument();
    public StringPreference lastTradableInstrument();
    public StringPreference recentQueries();
    public StringPreference recentBrokerQueries();
    public StringPreference ordersColumnsSetup();
    public StringPreference portfolioColumnsSetup();
    public StringPreference quotesTableSetup();
    public StringPreference lastWatchList();
    public StringPreference lastCashMoneyTransfer();
    public StringPreference lastCustodyBrokerName();
    public StringPreference lastCustodyBrokerCode();

    /**
     * Stored as an int code; SymbolPreferenceStore falls back to the value of
     * NotificationPosition.TOP when nothing is saved.
     */
    public IntPreference userPlatformNotificationsPosition();
    public BooleanPreference userPlatformNotificationsEnabled();
}
