/*
 * Event that carries only its source and dispatches itself to a Visitor.
 */
package com.fenvetro.dxmarket.client.ui.drawer.menu;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

public class PlainMenuItem extends SourceEvent {

    public PlainMenuItem(Object source) {
        super(source);
    }

    @Override
    public boolean visitIssueDetails(Visitor visitor) {
        // Passing this selects the visitor's PlainMenuItem overload; the visitor's boolean is
        // returned as is.
        return visitor.visit(this);
    }
}
