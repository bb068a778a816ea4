/*
 * Key for a news subscription made of category ids, instrument labels and a request mode, used to
 * look up token sessions. It turns its stored strings back into category and instrument records,
 * and defines equality and hash over all three parts. A null list means none and yields the shared
 * empty list.
 */
package com.fenvetro.dxmarket.client.token.session;

import com.fenvetro.dxmarket.model.news.NewsRequestType;
import com.fenvetro.dxmarket.model.news.NewsCategory;
import com.fenvetro.dxmarket.client.format.ListUtils;
import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.collections.ObjectArrayList;

public class SyncPayload {

    private final ObjectArrayList ids;
    private final ObjectArrayList labels;
    private final NewsRequestType mode;

    /**
     * Package-private; SyncPayloadFactory builds it and passes null instead of an empty list.
     */
    SyncPayload(ObjectArrayList ids, ObjectArrayList labels, NewsRequestType mode) {
        this.ids = ids;
        this.labels = labels;
        this.mode = mode;
    }

    public ElementList toIdRecords() {
        if (ids == null) {
            return ElementList.EMPTY_LIST;
        }
        ElementList list = new ElementList(ids.size());
        // Each entry must be a String, or the cast fails; each becomes one NewsCategory holding
        // that id.
        for (Object id : ids) {
            NewsCategory c = new NewsCategory();
            c.setId((String)id);
            list.add(c);
        }
        return list;
    }

    public ElementList toLabelRecords() {
        if (labels == null) {
            return ElementList.EMPTY_LIST;
        }
        ElementList list = new ElementList(labels.size());
        // Each label becomes one Instrument whose symbol is that string.
        for (Object label : labels) {
            Instrument symbol = new Instrument();
            symbol.setSymbol((String)label);
            list.add(symbol);
        }
        return list;
    }

    public NewsRequestType getMode() {
        return mode;
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof SyncPayload) {
            SyncPayload that = (SyncPayload)o;
            // Lists compare through ListUtils.listsEqual; mode must be non-null, or this throws.
            return ListUtils.listsEqual(this.ids, that.ids) &&
                    ListUtils.listsEqual(this.labels, that.labels) &&
                    this.mode.equals(that.mode);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null list counts as 0; mode must be non-null.
        int result = ids != null ? ids.hashCode() : 0;
        result = 31 * result + (labels != null ? labels.hashCode() : 0);
        result = 31 * result + mode.hashCode();
        return result;
    }
}
