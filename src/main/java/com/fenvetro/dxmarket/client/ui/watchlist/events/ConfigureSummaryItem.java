/*
 * Event with an untyped source that getConfig treats as a ListenerSlot.Listener. visitIssueDetails
 * routes the event to the visitor's ConfigureSummaryItem overload.
 */
package com.fenvetro.dxmarket.client.ui.watchlist.events;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;
import com.fenvetro.dxmarket.client.ui.watchlist.configure.ListenerSlot;

public class ConfigureSummaryItem extends SourceEvent {

    public ConfigureSummaryItem(Object source) {
        super(source);
    }



    /**
     * The constructor accepts any object, so a source of another type makes this cast throw
     * ClassCastException.
     */
    public ListenerSlot.Listener getConfig() {
        return (ListenerSlot.Listener)getSource();
    }

    @Override
    public boolean visitIssueDetails(Visitor visitor) {
        return visitor.visit(this);
    }
}
