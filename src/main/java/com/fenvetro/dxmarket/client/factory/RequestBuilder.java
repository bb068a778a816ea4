/*
 * Fluent builder for order-editor search settings: symbol and order entry type are stored by the
 * with methods, and getSettings copies only those that are set into a new context each call.
 */
package com.fenvetro.dxmarket.client.factory;

import com.fenvetro.dxmarket.client.symbol.settings.SettingsProvider;
import com.fenvetro.dxmarket.agreement2.OrderEntryTypeTO;
import com.fenvetro.dxmarket.search.SearchContext;
import com.fenvetro.dxmarket.search.SearchOrderEditorContext;

public class RequestBuilder implements SettingsProvider {
    private String symbol;
    private OrderEntryTypeTO orderEntryType;

    @Override
    public SearchContext getSettings() {
        SearchOrderEditorContext criteria = new SearchOrderEditorContext();
        // Unset values are left off the criteria rather than written as null.
        if (symbol != null) {
            criteria.setSymbol(symbol);
        }
        if (orderEntryType != null) {
            criteria.setOrderEntryType(orderEntryType);
        }
        return criteria;
    }

    public RequestBuilder withFilter(OrderEntryTypeTO entryType) {
        this.orderEntryType = entryType;
        return this;
    }

    /**
     * The description given here becomes the search symbol.
     */
    public RequestBuilder withName(String description) {
        this.symbol = description;
        return this;
    }
}
