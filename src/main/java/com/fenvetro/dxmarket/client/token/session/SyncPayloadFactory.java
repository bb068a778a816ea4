/*
 * Builds SyncPayload keys from a news request or from record lists. Category records become their
 * ids and instrument records their symbols. An empty list becomes null, so empty and absent lists
 * give equal payloads. The mode is ALL for the empty payload, taken from the request in
 * fromSyncRecord, and CATEGORIES or INSTRUMENTS for the single-list builders.
 */
package com.fenvetro.dxmarket.client.token.session;

import com.fenvetro.dxmarket.model.news.NewsRequest;
import com.fenvetro.dxmarket.model.news.NewsRequestType;
import com.fenvetro.dxmarket.model.news.NewsCategory;
import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.collections.ObjectArrayList;
import com.fenvetro.mobtr.collections.ObjectList;

public class SyncPayloadFactory {

    private ObjectArrayList toIds(ObjectList records) {
        // Size zero gives null; a null list throws here, and every element must be a NewsCategory.
        if (records.size() == 0) {
            return null;
        }
        ObjectArrayList categories = new ObjectArrayList(records.size());
        for (int i = 0; i < records.size(); i++) {
            categories.add(((NewsCategory)records.elementAt(i)).getId());
        }
        return categories;
    }

    private ObjectArrayList toLabels(ObjectList records) {
        // Same rule as toIds, but every element must be an Instrument, and its symbol is kept.
        if (records.size() == 0) {
            return null;
        }
        ObjectArrayList labels = new ObjectArrayList(records.size());
        for (int i = 0; i < records.size(); i++) {
            labels.add(((Instrument)records.elementAt(i)).getSymbol());
        }
        return labels;
    }

    public SyncPayload createEmpty() {
        return new SyncPayload(null, null, NewsRequestType.ALL);
    }

    public SyncPayload fromSyncRecord(NewsRequest instrumentFilter) {
        return new SyncPayload(
                toIds((ObjectList)instrumentFilter.getCategories()),
                toLabels((ObjectList)instrumentFilter.getInstruments()),
                instrumentFilter.getType());
    }

    public SyncPayload fromIds(ElementList ids) {
        return new SyncPayload(toIds((ObjectList)ids), null, NewsRequestType.CATEGORIES);
    }

    public SyncPayload fromLabels(ElementList labels) {
        return new SyncPayload(null, toLabels((ObjectList)labels), NewsRequestType.INSTRUMENTS);
    }
}
