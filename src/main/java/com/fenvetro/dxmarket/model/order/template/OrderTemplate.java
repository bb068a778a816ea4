package com.fenvetro.dxmarket.model.order.template;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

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
        super.copyStateTo(copy);
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        int version = in.getFactoryCount();
        super.readFrom(in);
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        int version = out.registrySize();
        super.writeTo(out);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        OrderTemplate other = (OrderTemplate) diff;
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        OrderTemplate other = (OrderTemplate) diff;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        OrderTemplate that = (OrderTemplate) o;
        return true;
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
