/*
 * Abstract base for events that carry a WatchlistTO besides their source. Its package-private
 * constructor means only classes in this package can extend it.
 */
package com.fenvetro.dxmarket.client.ui.watchlist.events.watchlists;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.watchlist.WatchlistTO;

public abstract class BaseStateItem extends SourceEvent {

    private final WatchlistTO state;

    BaseStateItem(Object source, WatchlistTO state) {
        super(source);
        this.state = state;
    }


    public WatchlistTO getState() {
        return state;
    }
}
