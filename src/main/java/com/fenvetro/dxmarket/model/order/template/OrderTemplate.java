/*
 * Holds no fields of its own: copying moves only the inherited state through copyStateTo, and the
 * frozen DEFAULT is returned as the empty instance.
 */
package com.fenvetro.dxmarket.model.order.template;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.TransferObjects;

/**
 * Order template that an order editor request is configured with.
 */
public class OrderTemplate extends DiffableObject implements ElementContainer {
    public static final OrderTemplate DEFAULT = new OrderTemplate();

    static {
        DEFAULT.markReadOnly();
    }


    public OrderTemplate() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(OrderTemplate copy) {
        // A field added to this class must also be copied here, since createInstance builds its
        // copies only through this method.
        super.copyStateTo(copy);
    }

    @Override
    protected Object createInstance() {
        OrderTemplate copy = new OrderTemplate();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "OrderTemplate{" + super.toString() + "}";
    }
}
