/*
 * Marks the end of a search; it carries only its source and routes itself to the visitor's
 * matching visit overload.
 */
package com.fenvetro.dxmarket.client.ui.search.events;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

public class SearchStoppedEvent extends SourceEvent {
    public SearchStoppedEvent(Object source) {
        super(source);
    }

    @Override
    public boolean visitIssueDetails(Visitor visitor) {
        return visitor.visit(this);
    }
}
