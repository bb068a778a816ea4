/*
 * Event that carries a source and an enabled flag; visitIssueDetails passes it to the visitor's
 * FlagCommand overload.
 */
package com.fenvetro.dxmarket.client.ui.generic.activity;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

public class FlagCommand extends SourceEvent {

    private final boolean enabled;

    public FlagCommand(Object source, boolean enabled) {
        super(source);
        this.enabled = enabled;
    }

    @Override
    public boolean visitIssueDetails(Visitor visitor) {
        return visitor.visit(this);
    }
}
