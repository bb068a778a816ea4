/*
 * Event that carries a title and value string along with its source and dispatches itself to a
 * Visitor.
 */
package com.fenvetro.dxmarket.client.ui.drawer.menu;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

public class LabeledMenuItem extends SourceEvent {
    private final String title;
    private final String value;

    public LabeledMenuItem(Object source, String title, String value) {
        super(source);
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean visitIssueDetails(Visitor visitor) {
        // Passing this selects the visitor's overload for LabeledMenuItem at compile time, and the
        // visitor's result is returned unchanged.
        return visitor.visit(this);
    }

    public String getValue() {
        return value;
    }
}
