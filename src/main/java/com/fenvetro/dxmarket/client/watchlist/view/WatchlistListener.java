/*
 * Receives WatchlistController's status and list changes; isFavorite is true for the favorites
 * list and false for the watchlists list.
 */
package com.fenvetro.dxmarket.client.watchlist.view;

import com.fenvetro.dxmarket.watchlist.WatchlistTO;

import java.util.List;

public interface WatchlistListener {
    void onNotUpToDate();

    void onUpToDate();

    void onAdded(List<WatchlistTO> oldItems, List<WatchlistTO> newItems, boolean isFavorite);

    void onRemoved(List<WatchlistTO> oldItems, List<WatchlistTO> newItems, boolean isFavorite);

    void onUpdated(List<WatchlistTO> oldItems, List<WatchlistTO> newItems, boolean isFavorite);
}
