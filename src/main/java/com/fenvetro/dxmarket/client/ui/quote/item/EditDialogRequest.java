package com.fenvetro.dxmarket.client.ui.quote.item;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

/**
 * Asks for the dialog that adds instruments to the watchlist being edited; the edit screen
 * dispatches it from its add menu item. No visitor handles it, so it goes to the screen's other
 * listeners only.
 */
public class EditDialogRequest extends SourceEvent {

    public EditDialogRequest(Object source) {
        super(source);
    }

    @Override
    public boolean visitIssueDetails(Visitor visitor) {
        return false;
    }
}
