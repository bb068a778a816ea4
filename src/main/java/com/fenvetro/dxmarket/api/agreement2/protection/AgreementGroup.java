/*
 * Carries the protection agreements of an order editor (a list of orders plus flags for adding or
 * removing a protection) and moves them over the transfer stream. readFrom and writeTo share one
 * field order, and both refuse a protocol below 87. subtractFrom and addTo pass the orders list
 * through TransferObjects after the superclass has handled its own part. EMPTY is frozen at class
 * load and is also returned as the empty instance. createInstance builds writable copies through
 * copyTo.
 */
package com.fenvetro.dxmarket.api.agreement2.protection;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

/**
 * The protection agreements of an order editor: one AgreementOrder per target, and whether a protection
 * may be added (increase) or removed (decrease).
 */
public class AgreementGroup extends DiffableObject implements ElementContainer {
    /**
     * Shared instance, frozen in the static block right below so that every holder of EMPTY sees
     * the same unchanging value.
     */
    public static final AgreementGroup EMPTY = new AgreementGroup();
    static { EMPTY.markReadOnly(); }

    // Read by the protection controller directly.
    public ElementList orders = ElementList.EMPTY_LIST;
    private boolean canIncrease = false;
    private boolean canDecrease = false;

    @Override
    public DiffableObject emptyInstance() {
        return EMPTY;
    }

    protected void copyTo(AgreementGroup dest) {
        super.copyFrom(dest);
        dest.orders = orders;
        dest.canIncrease = canIncrease;
        dest.canDecrease = canDecrease;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        // The value of getFactoryCount() is used as the protocol version; below 87 the read ends
        // with InvalidObjectException before the superclass or any field is read.
        int protocol = in.getFactoryCount();
        if (protocol < 87)
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        super.readFrom(in);
        // Fields are read in the exact order writeTo writes them: superclass part, orders,
        // canIncrease, canDecrease. Changing one side alone shifts every later field.
        orders = (ElementList) in.readCustomObject();
        canIncrease = in.readBoolean();
        canDecrease = in.readBoolean();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        int protocol = out.registrySize();
        if (protocol < 87)
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        super.writeTo(out);
        out.writeSerializable(orders);
        out.writeBoolean(canIncrease);
        out.writeBoolean(canDecrease);
    }

    @Override
    protected void subtractFrom(DiffableObject delta) {
        super.subtractFrom(delta);
        // The cast requires the delta to be an AgreementGroup; any other DiffableObject throws
        // ClassCastException after super.subtractFrom has already run.
        AgreementGroup other = (AgreementGroup) delta;
        orders = (ElementList) TransferObjects.difference(orders, other.orders);
    }

    @Override
    protected void addTo(DiffableObject delta) {
        super.addTo(delta);
        AgreementGroup other = (AgreementGroup) delta;
        orders = (ElementList) TransferObjects.coalesce(orders, other.orders);
    }

    public boolean canIncrease() {
        return canIncrease;
    }

    public boolean canDecrease() {
        return canDecrease;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o))
            return false;
        // The cast runs only after super.equals(o) returned true; a null orders counts as equal
        // only to another null orders.
        AgreementGroup other = (AgreementGroup) o;
        if (orders != null ? !orders.equals(other.orders) : other.orders != null)
            return false;
        if (canIncrease != other.canIncrease)
            return false;
        if (canDecrease != other.canDecrease)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Each field folds in with a factor of 31 and a boolean adds 1 or 0. For example, a
        // superclass hash 0, orders hash h, canIncrease true and canDecrease false give (31h + 1)
        // * 31 + 0 = 961h + 31.
        int c = super.hashCode();
        c = 31 * c + (orders != null ? orders.hashCode() : 0);
        c = 31 * c + (canIncrease ? 1 : 0);
        c = 31 * c + (canDecrease ? 1 : 0);
        return c;
    }

    @Override
    public boolean markReadOnly() {
        // The orders list is frozen only when the superclass call reports true, and that same
        // result is returned to the caller.
        if (super.markReadOnly()) {
            orders.markReadOnly();
            return true;
        }
        return false;
    }

    @Override
    protected Object createInstance() {
        // The copy is a new, writable object whose fields point at the same values as this one,
        // including the same orders list.
        AgreementGroup copy = new AgreementGroup();
        copyTo(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "AgreementGroup{" +
            "orders=" + String.valueOf(orders) + ", " +
            "canIncrease=" + canIncrease + ", " +
            "canDecrease=" + canDecrease + ", " +
            super.toString() +
        "}";
    }
}
