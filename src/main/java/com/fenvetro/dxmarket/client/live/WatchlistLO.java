/*
 * Registry-backed subscription whose snapshot starts as a WatchlistResponse. getOrCreate reuses
 * the instance registered under a name or creates and registers one, and the protected constructor
 * lets a subclass pass its own response.
 */
package com.fenvetro.dxmarket.client.live;

import com.fenvetro.dxmarket.model.watchlist.data.WatchlistResponse;
import com.fenvetro.mobtr.core.DataRegistry;

public class WatchlistLO extends BaseSubscription {
    public WatchlistLO(String name) {
        this(name, new WatchlistResponse());
    }

    protected WatchlistLO(String name, WatchlistResponse response) {
        super(name, response);
    }

    public static WatchlistLO getOrCreate(String name, DataRegistry registry) {
        WatchlistLO watchlistLO = (WatchlistLO) registry.findSubscription(name);
        if (watchlistLO == null) {
            watchlistLO = new WatchlistLO(name);
            registry.register(watchlistLO);
        }
        return watchlistLO;
    }
}
