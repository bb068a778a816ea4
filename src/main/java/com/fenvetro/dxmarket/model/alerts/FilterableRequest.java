/*
 * Abstract change request that adds an int flags field and a KeyValuesTO parameters object to the
 * inherited state. Subclasses get serialization of flags and then parameters after the parent's
 * data, field-by-field difference and merge against another request, and equality and hashing over
 * both fields. Setters require a writable object, and setParameters also rejects null.
 */
package com.fenvetro.dxmarket.model.alerts;

import com.fenvetro.dxmarket.model.KeyValuesTO;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Change request whose results the server filters by key-value parameters and flags.
 */
public abstract class FilterableRequest extends ChangeRequest implements ElementContainer {
    private KeyValuesTO parameters = KeyValuesTO.DEFAULT;
    /**
     * Starts at 0, and setFlags accepts any int.
     */
    private int flags;

    /**
     * Subclasses copy through ChangeRequest's copyFrom, so the filter fields are copied here.
     */
    protected void copyFrom(ChangeRequest to) {
        // Casts the target to FilterableRequest, so it must be an instance of this class or a
        // subclass, or a ClassCastException is thrown.
        super.copyFrom(to);
        FilterableRequest target = (FilterableRequest) to;
        target.parameters = parameters;
        target.flags = flags;
    }

    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // flags is read before parameters to match writeTo; swapping either side misreads both
        // fields.
        flags = in.readInt();
        parameters = (KeyValuesTO) in.readCustomObject();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeInt(flags);
        out.writeSerializable(parameters);
    }

    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        FilterableRequest that = (FilterableRequest) other;
        // flags goes through TransferObjects.subtract and parameters through difference. addTo
        // applies add and coalesce to the same pair.
        flags = TransferObjects.subtract(flags, that.flags);
        parameters = (KeyValuesTO) TransferObjects.difference(parameters, that.parameters);
    }

    protected void addTo(DiffableObject other) {
        super.addTo(other);
        FilterableRequest that = (FilterableRequest) other;
        flags = TransferObjects.add(flags, that.flags);
        parameters = (KeyValuesTO) TransferObjects.coalesce(parameters, that.parameters);
    }

    public void setParameters(KeyValuesTO parameters) {
        checkWritable();
        requireNonNull(parameters);
        this.parameters = parameters;
    }

    public void setFlags(int flags) {
        checkWritable();
        this.flags = flags;
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) {
            return false;
        }
        FilterableRequest that = (FilterableRequest) o;
        if (flags != that.flags) {
            return false;
        }
        if (parameters != null ? !parameters.equals(that.parameters) : that.parameters != null) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int result = super.hashCode();
        // flags enters the hash directly. For example, with an inherited hash h and flags 3, the
        // result is 31*(31*h+3) plus the parameters hash.
        result = 31 * result + flags;
        result = 31 * result + (parameters != null ? parameters.hashCode() : 0);
        return result;
    }

    public boolean markReadOnly() {
        // Only parameters is frozen, since flags is a primitive.
        if (super.markReadOnly()) {
            parameters.markReadOnly();
            return true;
        }
        return false;
    }

    public String toString() {
        return "FilterableRequest{" + "parameters=" + parameters + ", " + "flags=" + flags + ", " + super.toString() + "}";
    }
}
