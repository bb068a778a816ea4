/*
 * Event pairing a source with an Instrument and an editable flag, which the two-argument
 * constructor sets to true.
 */
package com.fenvetro.dxmarket.client.ui.order;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;
import com.fenvetro.dxmarket.model.Instrument;

public class OrderListEntry extends SourceEvent {
    private final Instrument data;
    private final boolean editable;

    public OrderListEntry(Object source, Instrument data) {
        this(source, data, true);
    }

    public OrderListEntry(Object source, Instrument data, boolean editable) {
        super(source);
        this.data = data;
        this.editable = editable;
    }

    public Instrument getData() {
        return data;
    }

    @Override
    public boolean visitIssueDetails(Visitor visitor) {
        return visitor.visit(this);
    }

    public boolean isEditable() {
        return editable;
    }
}
