package com.fenvetro.dxmarket.api.order.details;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;

import java.io.IOException;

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

    protected void copyInto(MarketOrderDetails target) {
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
        MarketOrderDetails copy = new MarketOrderDetails();
        copyInto(copy);
        return copy;
    }

    public String toString() {
        return "MarketOrderDetails{" + super.toString() + "}";
    }
}
