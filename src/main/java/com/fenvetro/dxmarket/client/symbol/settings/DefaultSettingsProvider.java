/*
 * Settings provider that always returns the default quotes search context.
 */
package com.fenvetro.dxmarket.client.symbol.settings;

import com.fenvetro.dxmarket.search.SearchContext;
import com.fenvetro.dxmarket.search.SearchQuotesContext;

public class DefaultSettingsProvider implements SettingsProvider {
    @Override
    public SearchContext getSettings() {
        return SearchQuotesContext.DEFAULT;
    }
}
