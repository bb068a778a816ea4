/*
 * Adds a conditional price and a time in force to the order editor state kept by
 * BaseOrderEditorTO. Both are streamed after the base state for protocol 66 and up, price first.
 * In diffs, the long price goes through TransferObjects.subtract and add, while the Expiration
 * goes through difference and coalesce. The read-only EMPTY instance serves as the diff model, and
 * its timeInForce starts as Expiration.UNDEFINED.
 */
package com.fenvetro.dxmarket.agreement2;

import com.fenvetro.dxmarket.orderissue.Expiration;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class ConditionalOrderEditorParametersTO extends BaseOrderEditorTO implements ElementContainer {

    public static final ConditionalOrderEditorParametersTO EMPTY = new ConditionalOrderEditorParametersTO() ;

    static {
        // Freezing EMPTY also calls markReadOnly on the shared Expiration.UNDEFINED held in
        // timeInForce.
        EMPTY.markReadOnly();
    }

    /**
     * Serves as a model for synthetic instances that form diff.
     * @return empty instance of this class
     */
    @Override
    public DiffableObject emptyInstance() {
        return EMPTY;
    }

    protected void copyInto(final ConditionalOrderEditorParametersTO where) {
        // The superclass state is copied first. timeInForce is then assigned by reference, so the
        // copy shares the same Expiration object.
        super.copyInto(where);
        (where).timeInForce = timeInForce;
        (where).conditionalPrice = conditionalPrice;
    }

    @Override
    public void readFrom(final com.fenvetro.mobtr.api.TransferObjectInputStream in) throws IOException {
        final int protocol = in.getFactoryCount();
        // Versions below 66 throw before any field is read.
        if (protocol < 66) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        }
        super.readFrom(in);
        // The order matches writeTo: readLong pairs with writeLong for the price, then the
        // Expiration object follows.
        conditionalPrice = in.readLong();
        timeInForce = (Expiration)in.readCustomObject();
    }

    @Override
    public void writeTo(final SerializableOutputStream out) throws IOException {
        final int protocol = out.registrySize();
        if (protocol < 66) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        }
        super.writeTo(out);
        out.writeLong(conditionalPrice);
        out.writeSerializable(timeInForce);
    }

    @Override
    protected void subtractFrom(final DiffableObject other) {
        super.subtractFrom(other);
        final ConditionalOrderEditorParametersTO that = (ConditionalOrderEditorParametersTO)other;
        // The price is numeric, so it goes through TransferObjects.subtract. The Expiration goes
        // through difference instead.
        conditionalPrice = TransferObjects.subtract(this.conditionalPrice, that.conditionalPrice);
        timeInForce = (Expiration)TransferObjects.difference(this.timeInForce, that.timeInForce);
    }

    @Override
    protected void addTo(final DiffableObject other) {
        super.addTo(other);
        final ConditionalOrderEditorParametersTO that = (ConditionalOrderEditorParametersTO)other;
        conditionalPrice = TransferObjects.add(this.conditionalPrice, that.conditionalPrice);
        timeInForce = (Expiration)TransferObjects.coalesce(this.timeInForce, that.timeInForce);
    }

    @Override
    public boolean equals(final Object o) {
        if (!super.equals(o)) return false;
        ConditionalOrderEditorParametersTO that = (ConditionalOrderEditorParametersTO)o;
        // The price is compared as a primitive long.
        if ((this.conditionalPrice != that.conditionalPrice)) return false;
        if (this.timeInForce != null ? !this.timeInForce.equals(that.timeInForce) : that.timeInForce != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // The cast keeps only the low 32 bits of the price. For example, 4294967297 (2^32 + 1)
        // contributes 1, the same as a price of 1.
        result = result * 31 + (int)this.conditionalPrice;
        result = result * 31 + (timeInForce != null ? timeInForce.hashCode() : 0);
        return result;
    }

    @Override
    public boolean markReadOnly() {
        if (super.markReadOnly()) {
            // timeInForce is dereferenced without a null check. It defaults to
            // Expiration.UNDEFINED, and setTimeInForce refuses null.
            timeInForce.markReadOnly();
            return true;
        }
        return false;
    }

    @Override
    protected Object createInstance() {
        ConditionalOrderEditorParametersTO ret = new ConditionalOrderEditorParametersTO();
        copyInto(ret);
        return ret;
    }

    @Override
    public String toString() {
        return "GedikOrderEditorParametersTO{" + "conditionalPrice=" + conditionalPrice + ", " + "timeInForce=" + timeInForce + ", " + super.toString() + "}";
    }

    /**
     * Sets <b>timeInForce</b> property.
     */
    public void setTimeInForce(Expiration timeInForce) {
        checkWritable();
        // A null value is refused before the field changes.
        requireNonNull(timeInForce);
        this.timeInForce =timeInForce;
    }

    /**
     * Returns <b>timeInForce</b> property.
     * @return the time in force of this order.
     */
    public Expiration getTimeInForce() {
        return timeInForce;
    }

    /**
     * Time in force of this order.
     */
    private Expiration timeInForce = Expiration.UNDEFINED;

    /**
     * Conditional price.
     */
    private long conditionalPrice;
}
