/*
 * BaseStateItem event that adds a label string to the watchlist state. visitIssueDetails
 * dispatches to the visitor's NamedStateItem overload and returns its result.
 */
package com.fenvetro.dxmarket.client.ui.watchlist.events.watchlists;

import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;
import com.fenvetro.dxmarket.watchlist.WatchlistTO;

public class NamedStateItem extends BaseStateItem {
    private final String label;

    public NamedStateItem(Object source, WatchlistTO state, String label){
        super(source, state);
        this.label = label;
    }

    public String getLabel(){
        return label;
    }

    @Override
    public boolean visitIssueDetails(Visitor visitor) {
        return visitor.visit(this);
    }
}
