/*
 * Event whose source is a ListenerSlot.Listener. isActive casts the source back to that type, and
 * visitIssueDetails returns the result of the visitor's ConfigureItem overload.
 */
package com.fenvetro.dxmarket.client.ui.watchlist.events;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;
import com.fenvetro.dxmarket.client.ui.watchlist.configure.ListenerSlot;

public class ConfigureItem extends SourceEvent {

    public ConfigureItem(ListenerSlot.Listener source) {
        super(source);
    }

    /**
     * The cast holds because the only constructor accepts just a ListenerSlot.Listener.
     */
    public ListenerSlot.Listener isActive(){
        return (ListenerSlot.Listener)getSource();
    }

    @Override
    public boolean visitIssueDetails(Visitor visitor) {
        return visitor.visit(this);
    }
}
