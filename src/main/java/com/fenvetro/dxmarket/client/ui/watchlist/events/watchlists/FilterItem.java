/*
 * Event carrying a source and a WatchlistTO. It extends SourceEvent directly, so it is not a
 * BaseStateItem. visitIssueDetails dispatches it to the visitor's FilterItem overload.
 */
package com.fenvetro.dxmarket.client.ui.watchlist.events.watchlists;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;
import com.fenvetro.dxmarket.watchlist.WatchlistTO;

public class FilterItem extends SourceEvent {
    private final WatchlistTO state;

    public FilterItem(Object source, WatchlistTO state) {
        super(source);
        this.state = state;
    }

    public WatchlistTO getState() {
        return state;
    }

    @Override
    public boolean visitIssueDetails(Visitor visitor) {
        return visitor.visit(this);
    }
}
