/*
 * Describes the protection agreement for one target quote: the selectable options, the default
 * options and the price increments. It is read from and written to the transfer stream in a fixed
 * field order, from protocol 87 on. The class has getters only, so its fields change only through
 * readFrom or through copyTo on a fresh copy from createInstance. markReadOnly freezes all four
 * nested values together with the object, and DEFAULT is frozen that way at class load.
 */
package com.fenvetro.dxmarket.api.agreement2.protection;

import com.fenvetro.dxmarket.model.Increments;
import com.fenvetro.dxmarket.model.Quote;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObject;
import com.fenvetro.mobtr.api.TransferObjectInputStream;

import java.io.IOException;
import java.io.InvalidObjectException;

/**
 * The protection agreement for one target quote: the options that may be chosen, the options chosen by
 * default, and the price increments.
 */
public class AgreementOrder extends TransferObject implements ElementContainer {
    /**
     * Shared frozen instance whose fields keep their initial defaults.
     */
    public static final AgreementOrder DEFAULT = new AgreementOrder();
    static { DEFAULT.markReadOnly(); }

    /**
     * Every field starts as a shared default object rather than null, because markReadOnly
     * dereferences all four without null checks.
     */
    private Quote target = Quote.DEFAULT;
    private ElementList options = ElementList.EMPTY_LIST;
    private ElementList defaults = ElementList.EMPTY_LIST;
    private Increments increments = Increments.DEFAULT;

    protected void copyTo(AgreementOrder dest) {
        super.copyFrom(dest);
        dest.target = target;
        dest.options = options;
        dest.defaults = defaults;
        dest.increments = increments;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        // getFactoryCount() serves as the protocol version; at 86 or lower, InvalidObjectException
        // is thrown before the superclass or any field is read.
        int protocol = in.getFactoryCount();
        if (protocol < 87)
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        super.readFrom(in);
        // The order is target, options, defaults, increments, matching writeTo; each is cast to
        // its expected type, so a stream carrying another type here fails with ClassCastException.
        target = (Quote) in.readCustomObject();
        options = (ElementList) in.readCustomObject();
        defaults = (ElementList) in.readCustomObject();
        increments = (Increments) in.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        int protocol = out.registrySize();
        if (protocol < 87)
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        super.writeTo(out);
        out.writeSerializable(target);
        out.writeSerializable(options);
        out.writeSerializable(defaults);
        out.writeSerializable(increments);
    }

    public Quote getTarget() {
        return target;
    }

    public ElementList getOptions() {
        return options;
    }

    public ElementList getDefaults() {
        return defaults;
    }

    public Increments getIncrements() {
        return increments;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o))
            return false;
        AgreementOrder other = (AgreementOrder) o;
        // Each reference field is compared null-safely: two nulls match, and a null matches
        // nothing else. The cast runs only after super.equals(o) has passed.
        if (target != null ? !target.equals(other.target) : other.target != null)
            return false;
        if (options != null ? !options.equals(other.options) : other.options != null)
            return false;
        if (defaults != null ? !defaults.equals(other.defaults) : other.defaults != null)
            return false;
        if (increments != null ? !increments.equals(other.increments) : other.increments != null)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // A null field contributes 0. With a superclass hash s and field hashes t, o, d, i, the
        // result is ((((s*31 + t)*31 + o)*31 + d)*31 + i).
        int c = super.hashCode();
        c = 31 * c + (target != null ? target.hashCode() : 0);
        c = 31 * c + (options != null ? options.hashCode() : 0);
        c = 31 * c + (defaults != null ? defaults.hashCode() : 0);
        c = 31 * c + (increments != null ? increments.hashCode() : 0);
        return c;
    }

    @Override
    public boolean markReadOnly() {
        // The four nested values are frozen only when the superclass call returns true, and the
        // same boolean is returned.
        if (super.markReadOnly()) {
            target.markReadOnly();
            options.markReadOnly();
            defaults.markReadOnly();
            increments.markReadOnly();
            return true;
        }
        return false;
    }

    @Override
    protected Object createInstance() {
        // The copy is built by copyTo and shares the four nested objects with this instance
        // instead of duplicating them.
        AgreementOrder copy = new AgreementOrder();
        copyTo(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "AgreementOrder{" +
            "target=" + String.valueOf(target) + ", " +
            "options=" + String.valueOf(options) + ", " +
            "defaults=" + String.valueOf(defaults) + ", " +
            "increments=" + String.valueOf(increments) + ", " +
            super.toString() +
        "}";
    }
}
