/*
 * Carries only OrderTemplate's fields and adds none of its own. The read-only EMPTY instance is
 * the blank value that emptyInstance returns, and createInstance builds a new instance and copies
 * the template fields into it through copyInto.
 */
package com.fenvetro.dxmarket.api.order.entry;

import com.fenvetro.dxmarket.model.order.template.OrderTemplate;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;

/**
 * Entered values of an order whose entry type is not chosen yet: none.
 */
public class MarketEntryDisplay extends OrderTemplate implements ElementContainer {
    public static final MarketEntryDisplay EMPTY = new MarketEntryDisplay();

    static {
        EMPTY.markReadOnly();
    }

    public DiffableObject emptyInstance() {
        return EMPTY;
    }

    protected Object createInstance() {
        MarketEntryDisplay copy = new MarketEntryDisplay();
        copyInto(copy);
        return copy;
    }

    public String toString() {
        return "MarketEntryDisplay{" + super.toString() + "}";
    }
}
