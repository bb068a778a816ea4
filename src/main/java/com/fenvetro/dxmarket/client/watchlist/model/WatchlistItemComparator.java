/*
 * Orders BroadcastEntry objects by name using String.compareTo, then by ascending sequence.
 */
package com.fenvetro.dxmarket.client.watchlist.model;

import com.fenvetro.dxmarket.model.broadcast.BroadcastEntry;

import java.util.Comparator;

public class WatchlistItemComparator implements Comparator<Object> {
    @Override
    public int compare(Object first, Object second) {
        BroadcastEntry leftEntry = (BroadcastEntry) first;
        BroadcastEntry rightEntry = (BroadcastEntry) second;
        int value = leftEntry.getName().compareTo(rightEntry.getName());
        if (value == 0) {
            long leftSequence = leftEntry.getSequence();
            long rightSequence = rightEntry.getSequence();
            // Explicit three-way comparison on long values: equal names with sequences 5 and 9
            // give -1. A null name throws NullPointerException.
            value = leftSequence < rightSequence ? -1 : ((leftSequence == rightSequence) ? 0 : 1);
        }
        return value;
    }
}
