/*
 * Carries search text together with its source, and passes itself to the visitor's matching visit
 * overload, returning that call's result.
 */
package com.fenvetro.dxmarket.client.ui.search.events;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

public class SearchTextEvent extends SourceEvent {
    private final String text;

    /**
     * The text is stored exactly as given, with no trimming or null check.
     */
    public SearchTextEvent(Object source, String text) {
        super(source);
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    @Override
    public boolean visitIssueDetails(Visitor visitor) {
        return visitor.visit(this);
    }
}
