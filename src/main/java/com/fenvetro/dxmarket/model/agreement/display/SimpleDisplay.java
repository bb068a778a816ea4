/*
 * Adds no fields to DualDisplay, so it only supplies its own frozen DEFAULT as the empty instance,
 * typed copies through the inherited copyInto, and a wrapped toString.
 */
package com.fenvetro.dxmarket.model.agreement.display;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;

/**
 * Entered values of a take profit order.
 */
public class SimpleDisplay extends DualDisplay implements ElementContainer {
    public static final SimpleDisplay DEFAULT = new SimpleDisplay();

    static {
        DEFAULT.markReadOnly();
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Constructing a SimpleDisplay keeps the copy's type; the inherited copyInto is enough because
     * this class declares no fields of its own.
     */
    protected Object createInstance() {
        SimpleDisplay copy = new SimpleDisplay();
        copyInto(copy);
        return copy;
    }

    public String toString() {
        return "SimpleDisplay{" + super.toString() + "}";
    }
}
