/*
 * Keys, matches and orders Broadcast objects by id and priority; keyOf's string key and matches
 * agree because both rest on getId.
 */
package com.fenvetro.dxmarket.client.watchlist.model;

import com.fenvetro.dxmarket.client.sorted.model.KeyedComparator;
import com.fenvetro.dxmarket.model.broadcast.Broadcast;

public class WatchlistKeyAdapter implements KeyedComparator {
    @Override
    public String keyOf(Object data) {
        Broadcast entry = (Broadcast) data;
        return String.valueOf(entry.getId());
    }

    @Override
    public boolean matches(Object element1, Object element2) {
        Broadcast first = (Broadcast) element1;
        Broadcast second = (Broadcast) element2;
        return first.getId() == second.getId();
    }

    @Override
    public int compare(Object element1, Object element2) {
        Broadcast first = (Broadcast) element1;
        Broadcast second = (Broadcast) element2;
        // descending by priority, then by id
        long firstRw = second.getPriority();
        long secondRw = first.getPriority();
        int result = firstRw < secondRw ? -1 : (firstRw == secondRw ? 0 : 1);
        if (result == 0) {
            // Ids are also read second before first, so ties sort by descending id: at equal
            // priority id 9 comes before id 4, just as priority 5 comes before priority 3.
            firstRw = second.getId();
            secondRw = first.getId();
            result = firstRw < secondRw ? -1 : (firstRw == secondRw ? 0 : 1);
        }
        return result;
    }
}
