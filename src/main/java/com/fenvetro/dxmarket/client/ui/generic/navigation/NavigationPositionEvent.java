/*
 * An event that carries a list position from a given source to event visitors.
 */
package com.fenvetro.dxmarket.client.ui.generic.navigation;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

public class NavigationPositionEvent extends SourceEvent {

    private int position;

    public NavigationPositionEvent(Object source, int list_pos) {
        super(source);
        this.position = list_pos;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Double dispatch: visitor.visit(this) selects the overload for this event type and returns
     * whatever that overload returns.
     */
    @Override
    public boolean visitIssueDetails(Visitor visitor) {
        return visitor.visit(this);
    }

}
