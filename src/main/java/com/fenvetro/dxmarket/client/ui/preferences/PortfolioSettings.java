package com.fenvetro.dxmarket.client.ui.preferences;

import com.fenvetro.dxmarket.client.settings.SymbolPreferences;
import com.fenvetro.dxmarket.client.settings.storage.BooleanPreference;
import com.fenvetro.dxmarket.client.settings.storage.StringPreference;

/**
 * Symbol preferences plus the column setup of the portfolio screen.
 */
public interface PortfolioSettings extends SymbolPreferences {

    StringPreference getPortfolioColumnsSettings();

    /**
     * Whether the positions table scrolls to new rows by itself.
     */
    BooleanPreference getPositionsAutoScroll();

    /**
     * Whether the orders table scrolls to new rows by itself.
     */
    BooleanPreference getOrdersAutoScroll();
}
