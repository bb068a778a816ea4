/*
 * Carries one instrument-type toggle from the filter list: the filter that was tapped and whether
 * it is now selected. Its visitor hook passes the event to the visitor's matching visit overload
 * and returns that call's result.
 */
package com.fenvetro.dxmarket.client.ui.search.events;

import com.fenvetro.dxmarket.search.InstrumentsFilter;
import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

public class InstrumentTypeSelectedEvent extends SourceEvent {
    private final InstrumentsFilter instrumentType;
    private final boolean selected;

    /**
     * As the filter adapter sends it, selected is the label's state after the tap has toggled it.
     */
    public InstrumentTypeSelectedEvent(Object source, InstrumentsFilter instrumentsFilter, boolean selected) {
        super(source);
        this.instrumentType = instrumentsFilter;
        this.selected = selected;
    }

    public InstrumentsFilter getInstrumentType() {
        return instrumentType;
    }

    @Override
    public boolean visitIssueDetails(Visitor visitor) {
        return visitor.visit(this);
    }

    public boolean isSelected() {
        return selected;
    }
}
