/*
 * Key and sameness rules for diffing WatchlistTO lists: the key is the identifier's string form,
 * and two entries count as the same when their names are equal, whatever their other fields.
 */
package com.fenvetro.dxmarket.client.watchlist.view;

import com.fenvetro.dxmarket.client.diff.DiffContentHelper;
import com.fenvetro.dxmarket.watchlist.WatchlistTO;

public class WatchlistItemKeys implements DiffContentHelper {
    @Override
    public String keyOf(Object value) {
        return String.valueOf(((WatchlistTO) value).getIdentifier());
    }

    @Override
    public boolean isSame(Object product, Object item) {
        WatchlistTO inner = ((WatchlistTO) product);
        WatchlistTO task = ((WatchlistTO) item);
        return inner.getName().equals(task.getName());
    }
}
