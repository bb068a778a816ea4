package com.fenvetro.dxmarket.api.order.entry;

import com.fenvetro.dxmarket.model.order.template.OrderTemplate;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;

import java.io.IOException;

/**
 * Entered values of an order whose entry type is not chosen yet: none.
 */
public class MarketEntryDisplay extends OrderTemplate implements ElementContainer {
    public static final MarketEntryDisplay EMPTY = new MarketEntryDisplay();

    static {
        EMPTY.markReadOnly();
    }

    public DiffableObject emptyInstance() {
        return EMPTY;
    }

    protected void copyInto(MarketEntryDisplay target) {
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
        MarketEntryDisplay copy = new MarketEntryDisplay();
        copyInto(copy);
        return copy;
    }

    public String toString() {
        return "MarketEntryDisplay{" + super.toString() + "}";
    }
}
