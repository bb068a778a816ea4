package com.fenvetro.dxmarket.model.agreement.display;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;

import java.io.IOException;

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

    protected void copyInto(SimpleDisplay target) {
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
        SimpleDisplay copy = new SimpleDisplay();
        copyInto(copy);
        return copy;
    }

    public String toString() {
        return "SimpleDisplay{" + super.toString() + "}";
    }
}
