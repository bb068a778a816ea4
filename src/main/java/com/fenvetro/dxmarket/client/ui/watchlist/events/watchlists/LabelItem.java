/*
 * Event carrying a source and a label string but no watchlist. visitIssueDetails returns the
 * result of the visitor's LabelItem overload.
 */
package com.fenvetro.dxmarket.client.ui.watchlist.events.watchlists;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

public class LabelItem extends SourceEvent {
    private final String label;

    public LabelItem(Object source, String label){
        super(source);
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
