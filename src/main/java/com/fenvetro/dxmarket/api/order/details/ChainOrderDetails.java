/*
 * Adds no fields to OrderDataView; it only provides a frozen DEFAULT for emptyInstance and copy
 * creation through copyInto.
 */
package com.fenvetro.dxmarket.api.order.details;

import com.fenvetro.dxmarket.model.agreement.data.OrderDataView;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;

/**
 * Details of a chain (conditional) order.
 */
public class ChainOrderDetails extends OrderDataView implements ElementContainer {
    public static final ChainOrderDetails DEFAULT = new ChainOrderDetails();

    static {
        DEFAULT.markReadOnly();
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * The copy is a new instance filled by the inherited copyInto.
     */
    protected Object createInstance() {
        ChainOrderDetails copy = new ChainOrderDetails();
        copyInto(copy);
        return copy;
    }

    public String toString() {
        return "ChainOrderDetails{" + super.toString() + "}";
    }
}
