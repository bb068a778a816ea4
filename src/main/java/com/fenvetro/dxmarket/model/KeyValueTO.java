/*
 * Holds a pair of strings, key and value, as an object that can be diffed and is exchanged only at
 * protocol version 38 or above. On the wire the base state comes first, then key, then value.
 * Setters check writability and reject null before assigning. value() turns the string into a long
 * through CompressedDecimal. Difference and coalescing pass both fields through TransferObjects
 * after the base class, and equals and hashCode compare the base state plus key and value.
 */
package com.fenvetro.dxmarket.model;

import com.fenvetro.mobtr.api.CompressedDecimal;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class KeyValueTO extends DiffableObject implements ElementContainer {
    /**
     * Built from the empty-string defaults in the static block and returned by emptyInstance.
     */
    public static final KeyValueTO DEFAULT;

    static {
        DEFAULT = new KeyValueTO();

    }

    private String key = "";
    private String value = "";

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Hands the target to the base class's copyStateTo, then shares the two immutable strings with
     * it.
     */
    protected void copyInto(KeyValueTO diffableObject) {
        super.copyStateTo(diffableObject);
        KeyValueTO copy = (KeyValueTO) diffableObject;
        copy.key = key;
        copy.value = value;
    }

    @Override
    public void readFrom(TransferObjectInputStream transferObjectInputStream) throws IOException {
        // Below version 38 both directions throw InvalidObjectException before touching the stream
        // contents.
        int version = transferObjectInputStream.getFactoryCount();
        if (version < 38)
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        super.readFrom(transferObjectInputStream);
        // Must keep the same order as writeTo, key before value.
        this.key = transferObjectInputStream.readString();
        this.value = transferObjectInputStream.readString();
    }

    @Override
    public void writeTo(SerializableOutputStream serializableOutputStream) throws IOException {
        int version = serializableOutputStream.registrySize();
        if (version < 38)
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        super.writeTo(serializableOutputStream);
        serializableOutputStream.writeString(this.key);
        serializableOutputStream.writeString(this.value);
    }

    @Override
    protected void subtractFrom(DiffableObject diffableObject) {
        super.subtractFrom(diffableObject);
        KeyValueTO other = (KeyValueTO) diffableObject;
        // The base class subtracts its state first, then key and value each become
        // TransferObjects.difference of this string and the other object's string.
        this.key = (String) TransferObjects.difference(this.key, other.key);
        this.value = (String) TransferObjects.difference(this.value, other.value);
    }

    public void setValue(String value) {
        checkWritable();
        // Rejecting null here means a value set through this setter never makes value()
        // dereference null.
        requireNonNull(value);
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * The value as a compressed decimal, the form in which the account screens read an account's
     * amounts; an empty value reads as 0.
     */
    public long value() {
        // The empty check comes first, so the default value never reaches CompressedDecimal.encode
        // and yields 0L instead.
        return value.isEmpty() ? 0L : CompressedDecimal.encode(value);
    }

    @Override
    protected void addTo(DiffableObject diffableObject) {
        super.addTo(diffableObject);
        KeyValueTO other = (KeyValueTO) diffableObject;
        // Mirrors subtractFrom, using TransferObjects.coalesce for both strings after the base
        // merge.
        this.key = (String) TransferObjects.coalesce(this.key, other.key);
        this.value = (String) TransferObjects.coalesce(this.value, other.value);
    }

    public void setKey(String key) {
        checkWritable();
        requireNonNull(key);
        this.key = key;
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        // The cast runs only after super.equals has accepted obj. Key and value are then compared
        // with null allowed on both sides.
        KeyValueTO that = (KeyValueTO) obj;
        if (this.key != null ? !this.key.equals(that.key) : that.key != null) {
            return false;
        }
        if (this.value != null ? !this.value.equals(that.value) : that.value != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hashCode = super.hashCode();
        // Hashes key then value on top of the base hash, in the same order as equals. A null field
        // adds 0.
        hashCode = hashCode * 31 + (key != null ? key.hashCode() : 0);
        hashCode = hashCode * 31 + (value != null ? value.hashCode() : 0);
        return hashCode;
    }

    public String getKey() {
        return key;
    }

    @Override
    protected Object createInstance() {
        // Starts from a fresh default instance and overwrites it through copyInto.
        KeyValueTO instance = new KeyValueTO();
        copyInto(instance);
        return instance;
    }

    @Override
    public String toString() {
        return "KeyValueTO{" + "key=" + key + ", " + "value=" + value + ", " + super.toString() + "}";
    }


}
