/*
 * Event with no payload, raised when a settings button is clicked; visitIssueDetails passes it to
 * the visitor's matching overload.
 */
package com.fenvetro.dxmarket.client.ui.settings;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

public class SettingsButtonClickEvent extends SourceEvent {

    public SettingsButtonClickEvent(final Object source) {
        super(source);
    }

    @Override
    public boolean visitIssueDetails(final Visitor visitor) {
        return visitor.visit(this);
    }
}
