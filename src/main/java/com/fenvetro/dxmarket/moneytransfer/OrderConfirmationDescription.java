/*
 * Carries one string through the diffable transfer protocol. readFrom and writeTo reject any
 * protocol version below 114 before they do any reading or writing of their own. They then pass
 * the base state first and the description second. subtractFrom and addTo combine the description
 * through TransferObjects.difference and coalesce. The shared factory instance is frozen when the
 * class loads and is what emptyInstance returns, while createInstance builds a separate copy
 * through copyTo.
 */
package com.fenvetro.dxmarket.moneytransfer;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

/**
 * The recipient of a cash transfer as the request describes it to the server: the text the user
 * confirms the transfer with. factory is the shared empty instance.
 */
public class OrderConfirmationDescription extends DiffableObject implements ElementContainer {
    public static final OrderConfirmationDescription factory = new OrderConfirmationDescription();

    static {
        // Frozen once during class initialisation, so every call to emptyInstance hands out the
        // same read-only object.
        factory.markReadOnly();
    }

    @Override
    public DiffableObject emptyInstance() {
        return factory;
    }

    /**
     * Copies the base state first and then the field; a String cannot change, so sharing the
     * reference is enough.
     */
    protected void copyTo(OrderConfirmationDescription dst) {
        super.copyStateTo(dst);
        dst.description = description;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        // On the wire from protocol version 114, as the recipient field of CashDataRequest.
        int pv = in.getFactoryCount();
        // Checked before super.readFrom, so an older stream is refused before this method reads
        // anything: pv 113 throws InvalidObjectException, while pv 114 goes on to read.
        if (pv < 114)
            throw new InvalidObjectException("Unable to serialize/deserialize this class" +
                " for protocol version " + pv);
        super.readFrom(in);
        description = in.readString();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        int pv = out.registrySize();
        if (pv < 114)
            throw new InvalidObjectException("Unable to serialize/deserialize this class" +
                " for protocol version " + pv);
        // Must mirror readFrom exactly, with the base state first and then the description, or the
        // reader would take the wrong bytes for the string.
        super.writeTo(out);
        out.writeString(description);
    }

    @Override
    protected void subtractFrom(DiffableObject dst) {
        super.subtractFrom(dst);
        // The cast throws ClassCastException if dst is any other DiffableObject type.
        OrderConfirmationDescription arg = (OrderConfirmationDescription)dst;
        description = (String)TransferObjects.difference(description, arg.description);
    }

    @Override
    protected void addTo(DiffableObject src) {
        super.addTo(src);
        OrderConfirmationDescription arg = (OrderConfirmationDescription)src;
        description = (String)TransferObjects.coalesce(description, arg.description);
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        OrderConfirmationDescription other = (OrderConfirmationDescription)o;
        // super.equals runs first, and the cast is reached only after it accepts o. The
        // description comparison treats two nulls as equal.
        if (description != null ? !description.equals(other.description) : other.description != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Uses the usual multiplier of 31, and a null description adds 0 so that the hash agrees
        // with the null handling in equals.
        result = 31 * result + (description != null ? description.hashCode() : 0);
        return result;
    }

    @Override
    protected Object createInstance() {
        OrderConfirmationDescription newInstance = new OrderConfirmationDescription();
        copyTo(newInstance);
        return newInstance;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("OrderConfirmationDescription").append('{');
        sb.append("description").append('=').append(description).append(',').append(' ');
        sb.append(super.toString());
        sb.append('}');
        return sb.toString();
    }

    private String description = "";
}
