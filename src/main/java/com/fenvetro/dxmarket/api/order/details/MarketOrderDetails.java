/*
 * Holds order details that add no fields of their own to the instrument, format mode and precision
 * inherited from OrderDetailsBase. The read-only EMPTY instance is the blank value, and
 * createInstance builds a new instance and fills it through the inherited copyInto.
 */
package com.fenvetro.dxmarket.api.order.details;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;

/**
 * Details of an order whose entry type is not chosen yet.
 */
public class MarketOrderDetails extends OrderDetailsBase implements ElementContainer {
    public static final MarketOrderDetails EMPTY = new MarketOrderDetails();

    static {
        EMPTY.markReadOnly();
    }

    public DiffableObject emptyInstance() {
        return EMPTY;
    }

    protected Object createInstance() {
        MarketOrderDetails copy = new MarketOrderDetails();
        copyInto(copy);
        return copy;
    }

    public String toString() {
        return "MarketOrderDetails{" + super.toString() + "}";
    }
}
