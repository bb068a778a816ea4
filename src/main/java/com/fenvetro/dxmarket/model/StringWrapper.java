/*
 * Transfer object carrying a single string, which starts as the empty string. It supports only
 * protocol version 116 and above: readFrom and writeTo both check the version before touching the
 * stream. Unlike Quote, its diffing, equality and hashing call the superclass first and then add
 * the value.
 */
package com.fenvetro.dxmarket.model;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

/**
 * Transfer object that wraps a single string value.
 */
public class StringWrapper extends DiffableObject implements ElementContainer {

    public static final StringWrapper DEFAULT = new StringWrapper();

    private String value;

    static {
        DEFAULT.markReadOnly();
    }

    public StringWrapper() {
        super();
        value = "";
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(StringWrapper copy) {
        super.copyStateTo(copy);
        ((StringWrapper) copy).value = value;
    }

    public void readFrom(TransferObjectInputStream in) throws IOException {
        int version = in.getFactoryCount();
        // For example, at version 115 this throws InvalidObjectException before super.readFrom, so
        // nothing is consumed from the stream.
        if (version < 116) throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        super.readFrom(in);
        value = in.readString();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        int version = out.registrySize();
        // The same check guards writing, so nothing is written for an older peer.
        if (version < 116) throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        super.writeTo(out);
        out.writeString(value);
    }

    protected void subtractFrom(DiffableObject changeObj) {
        // The superclass state is diffed first, then the string goes through
        // TransferObjects.difference.
        super.subtractFrom(changeObj);
        StringWrapper subtrahend = (StringWrapper) changeObj;
        value = (String) TransferObjects.difference(value, subtrahend.value);
    }

    protected void addTo(DiffableObject changeObj) {
        super.addTo(changeObj);
        StringWrapper addend = (StringWrapper) changeObj;
        value = (String) TransferObjects.coalesce(value, addend.value);
    }

    public boolean equals(Object obj) {
        // The cast relies on super.equals returning false for any object that is not a
        // StringWrapper.
        if (!super.equals(obj)) return false;
        StringWrapper other = (StringWrapper) obj;
        // Two null values count as equal, matching the 0 that hashCode uses for null.
        return value != null ? value.equals(other.value) : other.value == null;
    }

    public int hashCode() {
        int result = super.hashCode();
        result = result * 31 + (value != null ? value.hashCode() : 0);
        return result;
    }

    protected Object createInstance() {
        StringWrapper copy = new StringWrapper();
        copyInto(copy);
        return copy;
    }

    public String toString() {
        return "StringWrapper{" + "value=" + value + ", " + super.toString() + '}';
    }
}
