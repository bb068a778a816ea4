/*
 * Event that carries only its source. visitIssueDetails routes it to the visitor's SymbolItem
 * overload and returns that result.
 */
package com.fenvetro.dxmarket.client.ui.watchlist.events;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

public class SymbolItem extends SourceEvent {
    public SymbolItem(Object source) {
        super(source);
    }

    @Override
    public boolean visitIssueDetails(Visitor visitor) {
        return visitor.visit(this);
    }
}
