/*
 * Event carrying a checked flag that a handler sets and the sender can read back afterwards.
 * Visiting it calls the visitor's ToggleEvent overload.
 */
package com.fenvetro.dxmarket.client.ui.account.table;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

public class ToggleEvent extends SourceEvent {

    /**
     * false until setChecked is called.
     */
    private boolean checked;

    public ToggleEvent(Object source) {
        super(source);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public boolean visitIssueDetails(Visitor visitor) {
        return visitor.visit(this);
    }
}
