/*
 * Portfolio preferences for one mode: the mode string goes to SymbolPreferenceStore, and each
 * accessor wraps the inherited storage in a new preference under a key from buildKey.
 */
package com.fenvetro.dxmarket.client.ui.preferences;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.settings.impl.SymbolPreferenceStore;
import com.fenvetro.dxmarket.client.settings.storage.BooleanPreference;
import com.fenvetro.dxmarket.client.settings.storage.StringPreference;
import com.fenvetro.dxmarket.client.ui.notification.model.NotificationPosition;

public class DefaultPortfolioSettings extends SymbolPreferenceStore implements PortfolioSettings {

    public DefaultPortfolioSettings(DXMarketApplication application, String mode) {
        super(application, mode);
    }

    @Override
    public StringPreference getPortfolioColumnsSettings() {
        return new StringPreference(storage, buildKey(".model_portfolio_columns_setup"));
    }

    @Override
    public BooleanPreference getPositionsAutoScroll() {
        // The two auto-scroll preferences are built from storage and key alone, with no value
        // argument.
        return new BooleanPreference(storage, buildKey(".positions_auto_scroll"));
    }

    @Override
    public BooleanPreference getOrdersAutoScroll() {
        return new BooleanPreference(storage, buildKey(".orders_auto_scroll"));
    }

    @Override
    protected int defaultNotificationsPosition() {
        // Overrides the inherited default so that, for these settings, notifications start at the
        // bottom position.
        return NotificationPosition.BOTTOM.getValue();
    }
}
