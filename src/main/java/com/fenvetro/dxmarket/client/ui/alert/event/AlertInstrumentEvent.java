/*
 * Event that carries an Alert from a source to listeners. Handling is resolved through a visitor,
 * which is called with this event type.
 */
package com.fenvetro.dxmarket.client.ui.alert.event;

import com.fenvetro.dxmarket.alert.Alert;
import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

/**
 * Alert instrument event
 */
public class AlertInstrumentEvent extends SourceEvent {
    private final Alert instrument;

    public AlertInstrumentEvent(Object source, Alert instrument) {
        super(source);
        this.instrument = instrument;
    }

    public Alert getInstrument() {
        return instrument;
    }

    @Override
    public boolean visitIssueDetails(Visitor visitor) {
        // Returns the visitor's answer; the overload for AlertInstrumentEvent is chosen at compile
        // time.
        return visitor.visit(this);
    }
}
