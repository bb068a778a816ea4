package com.fenvetro.dxmarket.model.agreement.request;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;

import java.io.IOException;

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

    protected void copyInto(SimpleOrderDetailsBuilder target) {
        super.copyInto(target);
    }

    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
    }

    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
    }

    protected void addTo(DiffableObject other) {
        super.addTo(other);
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        return true;
    }

    public int hashCode() {
        int result = super.hashCode();
        return result;
    }

    protected Object createInstance() {
        SimpleOrderDetailsBuilder copy = new SimpleOrderDetailsBuilder();
        copyInto(copy);
        return copy;
    }

    public String toString() {
        return "SimpleOrderDetailsBuilder{" + super.toString() + "}";
    }
}
