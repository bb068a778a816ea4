package com.fenvetro.dxmarket.client.watchlist.view;

import java.util.List;

public interface WatchlistListener {
    void onNotUpToDate();

    void onUpToDate();

    /**
     * isFavorite is true when the change concerns the favorites list.
     */
    void onAdded(List oldItems, List newItems, boolean isFavorite);

    void onRemoved(List oldItems, List newItems, boolean isFavorite);

    void onUpdated(List oldItems, List newItems, boolean isFavorite);
}
