/*
 * Keeps the state of instrument search: the current query, up to five recent queries, a selection
 * flag per instrument filter, and a settings provider. saveState flattens the recent queries into
 * a Bundle as a count plus one numbered string key per query. saveToStorage and restoreFromStorage
 * move that Bundle through XML in the active config, so restoreFromStorage has to run before
 * stored queries can be read.
 */
package com.fenvetro.dxmarket.client.ui.search;

import android.os.Bundle;
import android.text.TextUtils;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.conf.data.DataHolder;
import com.fenvetro.dxmarket.client.factory.RequestBuilder;
import com.fenvetro.dxmarket.client.symbol.settings.SettingsProvider;
import com.fenvetro.dxmarket.client.util.AppUtils;
import com.fenvetro.dxmarket.client.util.BoundedQueryList;
import com.fenvetro.dxmarket.search.InstrumentsFilter;
import com.fenvetro.mobtr.api.ElementList;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class InstrumentSearchDataHolder extends DataHolder {
    private String query;
    private BoundedQueryList<String> recentQueries = new BoundedQueryList(5);
    private SettingsProvider instrumentSelector = new RequestBuilder();
    private Map<InstrumentsFilter, Boolean> selection = new HashMap();

    public InstrumentSearchDataHolder(DXMarketApplication application) {
        super(application);
    }

    @Override
    public Bundle saveState() {
        Bundle bundle = super.saveState();
        // The count is written first so restoreState knows how many numbered keys to read; for
        // three queries the keys are INSTRUMENT_SEARCH_RECENT_ITEM_0 through
        // INSTRUMENT_SEARCH_RECENT_ITEM_2.
        bundle.putInt("LAST_QUERY_COUNT_LIMIT", this.recentQueries.asList().size());
        List<String> list = this.recentQueries.asList();
        for (int i = 0; i < list.size(); i++) {
            bundle.putString(String.format(Locale.US, "%s%d", new Object[]{"INSTRUMENT_SEARCH_RECENT_ITEM_", Integer.valueOf(i)}), (String) list.get(i));
        }
        return bundle;
    }

    @Override
    public void restoreState(Bundle bundle) {
        super.restoreState(bundle);
        int recentQueriesCount = bundle.getInt("LAST_QUERY_COUNT_LIMIT", 0);
        // A fresh list replaces the old one, so restoring drops any queries held before, and the
        // loop stops at five even when the stored count is larger.
        this.recentQueries = new BoundedQueryList(5);
        for (int i = 0; i < recentQueriesCount && i < 5; i++) {
            this.recentQueries.add(bundle.getString(String.format(Locale.US, "%s%d", new Object[]{"INSTRUMENT_SEARCH_RECENT_ITEM_", Integer.valueOf(i)})));
        }
    }

    public void setSelected(InstrumentsFilter entry, boolean selected) {
        this.selection.put(entry, Boolean.valueOf(selected));
    }

    public void setInstrumentSelector(SettingsProvider instrumentSelector) {
        this.instrumentSelector = instrumentSelector;
    }

    public boolean isSelected(InstrumentsFilter entry) {
        // An entry that was never set reads as not selected, instead of unboxing a missing value.
        return !this.selection.containsKey(entry) ? false : ((Boolean) this.selection.get(entry)).booleanValue();
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public SettingsProvider getInstrumentSelector() {
        return this.instrumentSelector;
    }

    public void addRecentQuery(String recentQuery) {
        String trimQuery = recentQuery.trim();
        // A query shorter than two characters after trimming, such as "a " or blank input, is not
        // recorded.
        if (!TextUtils.isEmpty(trimQuery) && trimQuery.length() >= 2) {
            // A repeated query is removed before it is added again, so it appears once as the
            // latest addition rather than twice.
            if (this.recentQueries.asList().contains(trimQuery)) {
                this.recentQueries.remove(trimQuery);
            }
            this.recentQueries.add(trimQuery);
        }
    }

    public String getQuery() {
        return this.query;
    }

    public List<String> getRecentQueries() {
        return this.recentQueries.asList();
    }

    public void saveToStorage() {
        getApplication().getActiveConfig().recentQueries().set(AppUtils.bundleToXml(saveState()));
    }

    public void restoreFromStorage() {
        Bundle bundle = AppUtils.xmlToBundle(getApplication().getActiveConfig().recentQueries().get());
        // A null result is replaced by an empty Bundle, so restoreState reads a count of 0 and
        // leaves the recent list empty.
        if (bundle == null) {
            bundle = new Bundle();
        }
        restoreState(bundle);
    }

    public ElementList getSelectedInstruments() {
        ElementList instruments = new ElementList();
        for (Map.Entry<InstrumentsFilter, Boolean> entry : this.selection.entrySet()) {
            // Only entries whose flag is true are collected; entries set to false stay in the map
            // but are skipped.
            if (((Boolean) entry.getValue()).booleanValue()) {
                instruments.add(entry.getKey());
            }
        }
        return instruments;
    }

    public void clearSelection() {
        // A new map replaces the old one, so every entry reads as unselected afterwards.
        this.selection = new HashMap();
    }
}
