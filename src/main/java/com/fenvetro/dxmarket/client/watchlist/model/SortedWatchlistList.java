/*
 * Binds AbstractSortedList to broadcast data: keys come from Broadcast.getKey and identities from
 * BroadcastEntry.getSequence. The filter is a WatchlistKeyAdapter that orders by priority and id,
 * and the comparator is a WatchlistItemComparator that orders by name and sequence. Both are
 * created once per list and the same instance is returned on each call. The insert, remove,
 * update, reset and source hooks do nothing here.
 */
package com.fenvetro.dxmarket.client.watchlist.model;

import com.fenvetro.dxmarket.client.format.ItemRef;
import com.fenvetro.dxmarket.client.sorted.model.KeyedComparator;
import com.fenvetro.dxmarket.client.list.sorted.AbstractSortedList;
import com.fenvetro.dxmarket.client.live.BaseTokenLO;
import com.fenvetro.dxmarket.model.broadcast.Broadcast;
import com.fenvetro.dxmarket.model.broadcast.BroadcastEntry;
import com.fenvetro.mobtr.core.LiveObjectListener;

import java.util.Comparator;

public class SortedWatchlistList extends AbstractSortedList implements LiveObjectListener {
    private final KeyedComparator keyAdapter = new WatchlistKeyAdapter();
    private final Comparator itemComparator = new WatchlistItemComparator();

    @Override
    protected Object toKey(Object item) {
        // Items passed to toKey must be Broadcast and items passed to getIdentity must be
        // BroadcastEntry; any other type throws ClassCastException.
        Broadcast entry = (Broadcast) item;
        return entry.getKey();
    }

    @Override
    protected void onInserted(int index, Object item) {
    }

    public Broadcast getWatchlistByKey(ItemRef ref) {
        return (Broadcast) super.getValueFor(ref);
    }

    @Override
    protected void onSourceSet(BaseTokenLO source) {
    }

    @Override
    protected int getIdentity(Object item) {
        BroadcastEntry entry = (BroadcastEntry) item;
        int identity = entry.getSequence();
        return identity;
    }

    @Override
    protected void onRemoved(int index) {
    }

    public BroadcastEntry getWatchlistAt(int index) {
        return (BroadcastEntry) super.getItem(index);
    }

    @Override
    protected void onUpdated() {
    }

    @Override
    protected void onReset() {
    }

    @Override
    protected KeyedComparator createFilter() {
        return keyAdapter;
    }

    @Override
    protected Comparator getComparator() {
        return itemComparator;
    }
}
