package com.fenvetro.dxmarket.api.order.details;

import com.fenvetro.dxmarket.model.agreement.data.OrderDataView;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;

import java.io.IOException;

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

    protected void copyInto(ChainOrderDetails target) {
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
        ChainOrderDetails copy = new ChainOrderDetails();
        copyInto(copy);
        return copy;
    }

    public String toString() {
        return "ChainOrderDetails{" + super.toString() + "}";
    }
}
