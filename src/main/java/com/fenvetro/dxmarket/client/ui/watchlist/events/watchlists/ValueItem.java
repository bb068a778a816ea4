/*
 * BaseStateItem event with only a source and a watchlist state. visitIssueDetails routes it to the
 * visitor's ValueItem overload.
 */
package com.fenvetro.dxmarket.client.ui.watchlist.events.watchlists;

import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;
import com.fenvetro.dxmarket.watchlist.WatchlistTO;

public class ValueItem extends BaseStateItem {

    public ValueItem(Object source, WatchlistTO state){
        super(source, state);
    }

    @Override
    public boolean visitIssueDetails(Visitor visitor) {
        return visitor.visit(this);
    }
}
