/*
 * Supplies the search context used when building instrument search requests.
 */
package com.fenvetro.dxmarket.client.symbol.settings;

import com.fenvetro.dxmarket.search.SearchContext;

public interface SettingsProvider {
    SearchContext getSettings();
}
