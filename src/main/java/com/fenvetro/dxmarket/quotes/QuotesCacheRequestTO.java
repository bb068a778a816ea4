/*
 * Change request whose only field is the string dummy, with stream I/O, field-wise diff and merge,
 * equality and a frozen shared default. Stream I/O needs a count of at least 30. The string starts
 * empty, and setDummy replaces it only after a writable check and a non-null check. isPersistent
 * reports true only while the request equals DEFAULT. QuotesCacheResponseTO embeds this request
 * and starts from its DEFAULT.
 */
package com.fenvetro.dxmarket.quotes;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class QuotesCacheRequestTO extends ChangeRequest implements ElementContainer {
    /**
     * Shared empty instance, frozen below through the inherited markReadOnly because this class
     * adds no override of its own.
     */
    public static final QuotesCacheRequestTO DEFAULT = new QuotesCacheRequestTO();
    private String dummy;

    static {
        (QuotesCacheRequestTO.DEFAULT).markReadOnly();
    }

    public QuotesCacheRequestTO() {
        super();
        this.dummy = "";
    }

    @Override
    public DiffableObject emptyInstance() {
        return (QuotesCacheRequestTO.DEFAULT);
    }

    /**
     * Copies the base state through copyFrom, then copies the string reference.
     */
    protected void copyInto(QuotesCacheRequestTO to) {
        super.copyFrom(to);
        to.dummy = this.dummy;
    }

    @Override
    public void readFrom(TransferObjectInputStream ttt_0) throws IOException {
        // A count below 30 fails with InvalidObjectException before any field is read, which is
        // the same bound writeTo applies.
        int factoryCount = ttt_0.getFactoryCount();
        if (factoryCount < 30) {
            throw new InvalidObjectException(("Unable to serialize/deserialize this class for protocol version " + factoryCount));
        }
        super.readFrom(ttt_0);
        // Uses readString to match writeString in writeTo, not the custom-object encoding that the
        // nested transfer objects use.
        this.dummy = ttt_0.readString();
    }

    @Override
    public void writeTo(SerializableOutputStream ttt_1) throws IOException {
        int registrySize = ttt_1.registrySize();
        if (registrySize < 30) {
            throw new InvalidObjectException(("Unable to serialize/deserialize this class for protocol version " + registrySize));
        }
        super.writeTo(ttt_1);
        ttt_1.writeString(this.dummy);
    }

    @Override
    protected void subtractFrom(DiffableObject difference) {
        super.subtractFrom(difference);
        this.dummy = (String) TransferObjects.difference(this.dummy, (((QuotesCacheRequestTO)difference)).dummy);
    }

    /**
     * Runs checkWritable before anything else and refuses null, so equals and hashCode see a
     * non-null value after any set.
     */
    public void setDummy(String dummy) {
        this.checkWritable();
        this.requireNonNull(dummy);
        this.dummy = dummy;
    }

    @Override
    protected void addTo(DiffableObject difference) {
        super.addTo(difference);
        this.dummy = (String) TransferObjects.coalesce(this.dummy, (((QuotesCacheRequestTO)difference)).dummy);
    }

    @Override
    public boolean isPersistent() {
        // True only when the base state and dummy both equal DEFAULT's; for example, setting dummy
        // to "x" makes it false.
        return ((this.equals(QuotesCacheRequestTO.DEFAULT)));
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        QuotesCacheRequestTO that = (QuotesCacheRequestTO)((QuotesCacheRequestTO)obj);
        if (this.dummy != null ? !this.dummy.equals(that.dummy) : that.dummy != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hashCode = super.hashCode();
        // With base hash h and string hash s the result is 31*h + s; for dummy "a", s is 97, so
        // the result is 31*h + 97.
        hashCode = 31 * hashCode + (this.dummy != null ? this.dummy.hashCode() : 0);
        return hashCode;
    }

    @Override
    protected Object createInstance() {
        QuotesCacheRequestTO dup = new QuotesCacheRequestTO();
        this.copyInto(dup);
        return dup;
    }

    @Override
    public String toString() {
        return "QuotesCacheRequestTO{" + "dummy=" + this.dummy + ", " + super.toString() + "}";
    }
}
