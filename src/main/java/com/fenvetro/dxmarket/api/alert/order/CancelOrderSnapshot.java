/*
 * Transfers the snapshot of an order cancel subscription as a single orders list, read and written
 * only from protocol 67 on. subtractFrom and addTo pass that list through
 * TransferObjects.difference and coalesce after the superclass has done its part. DEFAULT is
 * frozen at class load and returned by emptyInstance. createInstance makes writable copies that
 * share the list.
 */
package com.fenvetro.dxmarket.api.alert.order;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

/**
 * The snapshot of an order cancel subscription: the orders whose cancellation the server reports.
 */
public class CancelOrderSnapshot extends DiffableObject implements ElementContainer {
    /**
     * Shared frozen snapshot with an empty orders list, also handed out by emptyInstance.
     */
    public static final CancelOrderSnapshot DEFAULT = new CancelOrderSnapshot();
    static { DEFAULT.markReadOnly(); }

    /**
     * Initialised to ElementList.EMPTY_LIST because markReadOnly calls orders.markReadOnly()
     * without a null check.
     */
    private ElementList orders = ElementList.EMPTY_LIST;

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyTo(CancelOrderSnapshot dest) {
        super.copyFrom(dest);
        dest.orders = orders;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        // The threshold here is 67, not 87 as in the agreement types; getFactoryCount() is read as
        // the protocol version.
        int protocol = in.getFactoryCount();
        if (protocol < 67)
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        super.readFrom(in);
        orders = (ElementList) in.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        int protocol = out.registrySize();
        if (protocol < 67)
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        super.writeTo(out);
        out.writeSerializable(orders);
    }

    @Override
    protected void subtractFrom(DiffableObject delta) {
        super.subtractFrom(delta);
        CancelOrderSnapshot other = (CancelOrderSnapshot) delta;
        // The cast needs a CancelOrderSnapshot delta; the superclass step has already run when a
        // wrong type throws ClassCastException.
        orders = (ElementList) TransferObjects.difference(orders, other.orders);
    }

    @Override
    protected void addTo(DiffableObject delta) {
        super.addTo(delta);
        CancelOrderSnapshot other = (CancelOrderSnapshot) delta;
        // orders is replaced by what TransferObjects.coalesce returns for the current and delta
        // lists.
        orders = (ElementList) TransferObjects.coalesce(orders, other.orders);
    }

    public ElementList getOrders() {
        return orders;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o))
            return false;
        CancelOrderSnapshot other = (CancelOrderSnapshot) o;
        // Runs only after super.equals(o) returns true; a null list equals only a null list.
        if (orders != null ? !orders.equals(other.orders) : other.orders != null)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        int c = super.hashCode();
        c = 31 * c + (orders != null ? orders.hashCode() : 0);
        return c;
    }

    @Override
    public boolean markReadOnly() {
        // The list is frozen only when the superclass call returns true, and that boolean is
        // passed back.
        if (super.markReadOnly()) {
            orders.markReadOnly();
            return true;
        }
        return false;
    }

    @Override
    protected Object createInstance() {
        CancelOrderSnapshot copy = new CancelOrderSnapshot();
        copyTo(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "CancelOrderSnapshot{" +
            "orders=" + String.valueOf(orders) + ", " +
            super.toString() +
        "}";
    }
}
