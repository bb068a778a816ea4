/*
 * Adds no fields to OrderDetailsBuilder. Every field, stream step and combining step is inherited.
 * The class supplies its own frozen DEFAULT, so emptyInstance, createInstance and toString produce
 * and name LimitOrderDetailsBuilder objects.
 */
package com.fenvetro.dxmarket.model.agreement.request;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;

/**
 * Entered values of a limit order.
 */
public class LimitOrderDetailsBuilder extends OrderDetailsBuilder implements ElementContainer {
    public static final LimitOrderDetailsBuilder DEFAULT = new LimitOrderDetailsBuilder();

    static {
        DEFAULT.markReadOnly();
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Constructing this subclass keeps the copy's type; the inherited
     * copyInto(OrderDetailsBuilder) fills all the fields.
     */
    protected Object createInstance() {
        LimitOrderDetailsBuilder copy = new LimitOrderDetailsBuilder();
        copyInto(copy);
        return copy;
    }

    public String toString() {
        return "LimitOrderDetailsBuilder{" + super.toString() + "}";
    }
}
