/*
 * Supplies search settings as a fresh SearchOrderEditorConditionContext on every call, with
 * nothing preset.
 */
package com.fenvetro.dxmarket.client.factory;

import com.fenvetro.dxmarket.client.symbol.settings.SettingsProvider;
import com.fenvetro.dxmarket.search.SearchContext;
import com.fenvetro.dxmarket.search.SearchOrderEditorConditionContext;

public class DefaultRequestFactory implements SettingsProvider {
    @Override
    public SearchContext getSettings() {
        return new SearchOrderEditorConditionContext();
    }
}
