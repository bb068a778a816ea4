/*
 * Builds and sends an instrument search request whenever the type list or the name text changes.
 * Each request combines the stored name, the provider's search context and criteria built from the
 * stored types.
 */
package com.fenvetro.dxmarket.client.symbol.settings;

import com.fenvetro.dxmarket.client.live.InstrumentsSubscription;
import com.fenvetro.dxmarket.model.InstrumentsRequestTO;
import com.fenvetro.dxmarket.search.InstrumentCriteria;
import com.fenvetro.mobtr.api.ElementList;

public class SymbolInfoUpdater implements SymbolInfoListener {
    private final InstrumentsSubscription publisher;

    private ElementList info;
    private String name;
    private final SettingsProvider settings;

    public SymbolInfoUpdater(InstrumentsSubscription publisher, SettingsProvider settingsProvider) {
        this.publisher = publisher;
        this.settings = settingsProvider;
    }

    private InstrumentCriteria buildSettings() {
        InstrumentCriteria criteria = new InstrumentCriteria();
        // Without type info the criteria carry no instrument types.
        if (info != null) {
            criteria.setInstrumentTypes(info);
        }
        return criteria;
    }

    @Override
    public void setInfo(ElementList info) {
        // Re-sends the search with the current name, which is an empty string if none was set.
        this.info = info;
        setName(this.name);
    }

    @Override
    public void setName(String name) {
        this.name = name != null ? name : "";
        InstrumentsRequestTO request = publisher.saveToCache();
        request.setSubstring(this.name);
        request.setSearchContext(settings.getSettings());
        request.setInstrumentCriteria(buildSettings());
        publisher.request(request);
    }
}
