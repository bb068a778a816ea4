/*
 * Carries two strings, path and dummy, both starting as empty, as a request that can be versioned,
 * diffed and serialized. A shared read-only DEFAULT serves as the empty instance and as the
 * reference for isPersistent, and createInstance builds copies through copyInto. readFrom and
 * writeTo refuse any protocol version below 8. Otherwise they exchange the base state followed by
 * dummy and then path. subtractFrom and addTo pass both strings through TransferObjects after the
 * base class has handled its own state, and equals and hashCode cover that base state plus the two
 * strings.
 */
package com.fenvetro.dxmarket.model;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class InstrumentTreeRequestTO extends ChangeRequest implements ElementContainer {
    /**
     * Built once in the static block from the field defaults and then marked read-only.
     * emptyInstance returns it, and isPersistent compares against it.
     */
    public static final InstrumentTreeRequestTO DEFAULT;

    static {
        DEFAULT = new InstrumentTreeRequestTO();

        DEFAULT.markReadOnly();
    }

    private String path = "";
    private String dummy = "";

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Passes the target to the base class's copyFrom, then copies both string references into it.
     * Strings are immutable, so sharing the references is enough.
     */
    protected void copyInto(InstrumentTreeRequestTO diffableObject) {
        super.copyFrom(diffableObject);
        InstrumentTreeRequestTO copy = (InstrumentTreeRequestTO) diffableObject;
        copy.path = path;
        copy.dummy = dummy;
    }

    @Override
    public void readFrom(TransferObjectInputStream transferObjectInputStream) throws IOException {
        // The stream's factory count is read as the protocol version. Below 8 the class has no
        // wire form, and InvalidObjectException is thrown before any field is consumed.
        int version = transferObjectInputStream.getFactoryCount();
        if (version < 8)
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        super.readFrom(transferObjectInputStream);
        // Must keep the same order as writeTo, dummy first and then path, or each string lands in
        // the other field.
        this.dummy = transferObjectInputStream.readString();
        this.path = transferObjectInputStream.readString();
    }

    @Override
    public void writeTo(SerializableOutputStream serializableOutputStream) throws IOException {
        // registrySize() plays the role on the write side that getFactoryCount() plays in
        // readFrom, so both directions reject the same versions.
        int version = serializableOutputStream.registrySize();
        if (version < 8)
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        super.writeTo(serializableOutputStream);
        serializableOutputStream.writeString(this.dummy);
        serializableOutputStream.writeString(this.path);
    }

    @Override
    protected void subtractFrom(DiffableObject diffableObject) {
        super.subtractFrom(diffableObject);
        InstrumentTreeRequestTO other = (InstrumentTreeRequestTO) diffableObject;
        // The base class subtracts its state first, then each string becomes
        // TransferObjects.difference of this value and the other object's value.
        this.dummy = (String) TransferObjects.difference(this.dummy, other.dummy);
        this.path = (String) TransferObjects.difference(this.path, other.path);
    }

    @Override
    protected void addTo(DiffableObject diffableObject) {
        super.addTo(diffableObject);
        InstrumentTreeRequestTO other = (InstrumentTreeRequestTO) diffableObject;
        this.dummy = (String) TransferObjects.coalesce(this.dummy, other.dummy);
        this.path = (String) TransferObjects.coalesce(this.path, other.path);
    }

    @Override
    public boolean isPersistent() {
        // True only when the base state and both strings all match DEFAULT.
        return equals(DEFAULT);
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        // The cast runs only after super.equals has accepted obj.
        InstrumentTreeRequestTO that = (InstrumentTreeRequestTO) obj;
        // Null-tolerant comparison: two nulls count as equal, and a null against a non-null string
        // counts as different.
        if (this.dummy != null ? !this.dummy.equals(that.dummy) : that.dummy != null) {
            return false;
        }
        if (this.path != null ? !this.path.equals(that.path) : that.path != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hashCode = super.hashCode();
        // Hashes the same fields as equals, so equal objects hash alike. A null field adds 0.
        hashCode = hashCode * 31 + (dummy != null ? dummy.hashCode() : 0);
        hashCode = hashCode * 31 + (path != null ? path.hashCode() : 0);
        return hashCode;
    }

    @Override
    protected Object createInstance() {
        // Starts from a fresh default instance and overwrites it through copyInto, so the result
        // carries this object's strings and base state.
        InstrumentTreeRequestTO instance = new InstrumentTreeRequestTO();
        copyInto(instance);
        return instance;
    }

    @Override
    public String toString() {
        return "InstrumentTreeRequestTO{" + "dummy=" + dummy + ", " + "path=" + path + ", " + super.toString() + "}";
    }


}
