/*
 * Pairs a watchlist name with a data list; toRequest builds a new WatchlistTO from the name alone,
 * and getData returns the list as given.
 */
package com.fenvetro.dxmarket.watchlist.update;

import com.fenvetro.dxmarket.watchlist.WatchlistTO;
import com.fenvetro.mobtr.api.ElementList;

public class WatchlistRef {
    private final String name;
    private final ElementList data;

    public WatchlistRef(String name, ElementList data) {
        this.name = name;
        this.data = data;
    }

    public WatchlistTO toRequest() {
        WatchlistTO watchlist = new WatchlistTO();
        watchlist.setName(name);
        return watchlist;
    }

    public ElementList getData() {
        return data;
    }
}
