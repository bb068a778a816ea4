/*
 * Event that carries one instrument from a source object. visitIssueDetails passes this item to
 * the visitor's overload for InstrumentItem and returns the visitor's result.
 */
package com.fenvetro.dxmarket.client.ui.quote.details.items;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;
import com.fenvetro.dxmarket.model.Instrument;

public class InstrumentItem extends SourceEvent {
    private final Instrument instrument;

    public InstrumentItem(Object source, Instrument instrument) {
        super(source);
        this.instrument = instrument;
    }

    public Instrument getInstrument() {
        return instrument;
    }

    @Override
    public boolean visitIssueDetails(Visitor visitor) {
        return visitor.visit(this);
    }
}
