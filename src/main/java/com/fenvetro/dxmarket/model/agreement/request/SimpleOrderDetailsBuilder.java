/*
 * Adds no fields to OrderDetailsBuilder and inherits all of its data handling. It supplies a
 * separate frozen DEFAULT so that empty instances, copies and toString output carry the
 * SimpleOrderDetailsBuilder type.
 */
package com.fenvetro.dxmarket.model.agreement.request;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;

/**
 * Entered values of a position order.
 */
public class SimpleOrderDetailsBuilder extends OrderDetailsBuilder implements ElementContainer {
    public static final SimpleOrderDetailsBuilder DEFAULT = new SimpleOrderDetailsBuilder();

    static {
        DEFAULT.markReadOnly();
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Constructing this subclass preserves the copy's type; the inherited copyInto fills every
     * field because none are added here.
     */
    protected Object createInstance() {
        SimpleOrderDetailsBuilder copy = new SimpleOrderDetailsBuilder();
        copyInto(copy);
        return copy;
    }

    public String toString() {
        return "SimpleOrderDetailsBuilder{" + super.toString() + "}";
    }
}
