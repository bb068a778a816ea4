/*
 * Acts as a change request whose only own field is a string named dummy, which starts as an empty
 * string and is passed through requireNonNull in setDummy. The read-only DEFAULT instance is
 * returned by emptyInstance and compared against in isPersistent. Streaming writes the string
 * after the superclass data and refuses protocol versions below 78. Subtracting uses
 * TransferObjects.difference on the string, while adding uses TransferObjects.coalesce rather than
 * merge.
 */
package com.fenvetro.dxmarket.moneytransfers.collateral;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class CollateralAvailableRequest extends ChangeRequest implements ElementContainer {

    public final static CollateralAvailableRequest DEFAULT;
    private String dummy = "";

    static {
        DEFAULT = new CollateralAvailableRequest();
        DEFAULT.markReadOnly();
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyTo(final CollateralAvailableRequest to) {
        // Copies the string reference; since String is immutable, the two instances cannot affect
        // each other through it.
        super.copyFrom(to);

        to.dummy = this.dummy;
    }

    @Override
    public void readFrom(final TransferObjectInputStream in) throws IOException {
        int VERSION = in.getFactoryCount();

        if (VERSION < 78) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + VERSION);
        }

        super.readFrom(in);
        // The single own field is read after the superclass part, matching writeTo.
        this.dummy = in.readString();

    }

    @Override
    public void writeTo(final SerializableOutputStream out) throws IOException {
        int VERSION = out.registrySize();

        if (VERSION < 78) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + VERSION);
        }


        super.writeTo(out);
        out.writeString(this.dummy);

    }

    @Override
    protected void subtractFrom(final DiffableObject diff) {
        super.subtractFrom(diff);

        CollateralAvailableRequest diffTO = (CollateralAvailableRequest) diff;
        // The result of TransferObjects.difference is cast to String, which throws
        // ClassCastException if another type comes back.
        this.dummy = (String) TransferObjects.difference(this.dummy, diffTO.dummy);
    }

    public void setDummy(final String dummy) {
        // Both checks come before the assignment, so the field changes only if both return
        // normally.
        checkWritable();
        requireNonNull(dummy);

        this.dummy = dummy;
    }

    @Override
    protected void addTo(final DiffableObject inc) {
        super.addTo(inc);

        CollateralAvailableRequest incTO = (CollateralAvailableRequest) inc;
        // Combined with coalesce, unlike the nested objects in the response classes, which use
        // merge.
        this.dummy = (String) TransferObjects.coalesce(this.dummy, incTO.dummy);
    }

    @Override
    public boolean isPersistent() {
        // True when this request equals DEFAULT, superclass part included; e.g. dummy "" matches,
        // while "x" does not.
        return equals(DEFAULT);
    }

    public String getDummy() {
        return this.dummy;
    }

    @Override
    public boolean equals(final Object o) {
        if (super.equals(o)) {
            CollateralAvailableRequest to = (CollateralAvailableRequest) o;

            // Two null values count as equal, a null and a non-null do not.
            if (this.dummy != null ? !this.dummy.equals(to.dummy) : to.dummy != null) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();

        // A null dummy adds 0, the same as the empty string, whose String hash is 0.
        result = result * 31 + (this.dummy != null ? this.dummy.hashCode() : 0);

        return result;
    }

    @Override
    protected Object createInstance() {
        CollateralAvailableRequest copy = new CollateralAvailableRequest();
        copyTo(copy);

        return copy;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("MoneyTransfersCollateralAvailableRequestTO{");
        sb.append("dummy=").append(this.dummy).append(", ");
        sb.append(super.toString());
        sb.append("}");

        return sb.toString();
    }

}
