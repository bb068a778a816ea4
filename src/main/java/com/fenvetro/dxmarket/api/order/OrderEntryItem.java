/*
 * Extends ExpirationList with one list of order types for each of its times in force, stored by
 * matching index in typesByTimeInForce. The extra list is read and written after the superclass
 * fields, and it passes through TransferObjects in subtractFrom and addTo. typesFor looks up the
 * index of a time in force in getOrderTypes() and returns the list at that index. EMPTY is frozen
 * at class load and returned by emptyInstance.
 */
package com.fenvetro.dxmarket.api.order;

import com.fenvetro.dxmarket.agreement2.MarketItem;
import com.fenvetro.dxmarket.model.agreement2.ExpirationList;
import com.fenvetro.dxmarket.orderissue.Expiration;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Validation details with the order types offered for each time in force: typesByTimeInForce holds one
 * list of order types for each entry of getOrderTypes(), in the same order.
 */
public class OrderEntryItem extends ExpirationList implements ElementContainer {
    /**
     * Shared frozen instance, returned by emptyInstance.
     */
    public static final OrderEntryItem EMPTY = new OrderEntryItem();

    /**
     * Starts empty rather than null because markReadOnly and typesFor call methods on it directly.
     */
    private ElementList typesByTimeInForce = ElementList.EMPTY_LIST;

    static {
        EMPTY.markReadOnly();
    }

    public DiffableObject emptyInstance() {
        return EMPTY;
    }

    protected void copyInto(OrderEntryItem target) {
        super.copyInto(target);
        target.typesByTimeInForce = typesByTimeInForce;
    }

    /**
     * No protocol check of its own; the list follows whatever the superclass reads, in the same
     * order writeTo uses.
     */
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        typesByTimeInForce = (ElementList) in.readCustomObject();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(typesByTimeInForce);
    }

    /**
     * The cast assumes the delta is an OrderEntryItem; the list is replaced by the
     * TransferObjects.difference result after the superclass step.
     */
    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        OrderEntryItem that = (OrderEntryItem) other;
        typesByTimeInForce = (ElementList) TransferObjects.difference(typesByTimeInForce, that.typesByTimeInForce);
    }

    protected void addTo(DiffableObject other) {
        super.addTo(other);
        OrderEntryItem that = (OrderEntryItem) other;
        typesByTimeInForce = (ElementList) TransferObjects.coalesce(typesByTimeInForce, that.typesByTimeInForce);
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        OrderEntryItem that = (OrderEntryItem) o;
        if (typesByTimeInForce != null ? !typesByTimeInForce.equals(that.typesByTimeInForce) : that.typesByTimeInForce != null) return false;
        return true;
    }

    public int hashCode() {
        int result = super.hashCode();
        result = result * 31 + (typesByTimeInForce != null ? typesByTimeInForce.hashCode() : 0);
        return result;
    }

    public boolean markReadOnly() {
        if (super.markReadOnly()) {
            typesByTimeInForce.markReadOnly();
            return true;
        }
        return false;
    }

    protected Object createInstance() {
        OrderEntryItem copy = new OrderEntryItem();
        copyInto(copy);
        return copy;
    }

    public String toString() {
        return "OrderEntryItem{" + "typesByTimeInForce=" + typesByTimeInForce + ", " + super.toString() + "}";
    }

    /**
     * checkWritable runs first, then checkNotNull; the list is not checked against the length of
     * getOrderTypes().
     */
    public void setTypesByTimeInForce(ElementList typesByTimeInForce) {
        checkWritable();
        checkNotNull(typesByTimeInForce);
        this.typesByTimeInForce = typesByTimeInForce;
    }

    /**
     * The order types offered with the given time in force; none when it is not offered.
     */
    public ElementList typesFor(Expiration timeInForce) {
        // With getOrderTypes() = [a, b] and two inner lists, typesFor(b) finds index 1 and returns
        // the second list. A time in force that is absent gives -1, and an index past the end of
        // typesByTimeInForce also falls back to ElementList.EMPTY_LIST.
        int index = getOrderTypes().indexOf(timeInForce);
        return index >= 0 && index < typesByTimeInForce.size() ? (ElementList) typesByTimeInForce.get(index) : ElementList.EMPTY_LIST;
    }
}
