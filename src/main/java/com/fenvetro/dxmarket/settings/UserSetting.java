/*
 * Wraps one string value as a diffable transfer object. The value starts as the empty string and
 * can be set only on a writable instance, never to null. It travels through readFrom and writeTo
 * for stream versions of 63 and above. subtractFrom and addTo pass the value and the base's value
 * to TransferObjects.difference and coalesce, and createInstance copies through copyTo.
 */
package com.fenvetro.dxmarket.settings;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

/**
 * User setting holding a string value.
 */
public class UserSetting extends DiffableObject implements ElementContainer {

    public static final UserSetting DEFAULT = new UserSetting();

    static {
        DEFAULT.markReadOnly();
    }

    /**
     * Starts as "" rather than null on a new instance.
     */
    private String value = "";

    /**
     * Returns default instance.
     */
    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * The string reference is shared with the copy; strings are immutable, so neither side can
     * change the other's value.
     */
    protected void copyTo(UserSetting copy) {
        super.applyFrom(copy);
        copy.value = value;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        int version = in.getFactoryCount();
        // Versions under 63, taken from getFactoryCount, throw InvalidObjectException before any
        // state is read.
        if (version < 63) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        }
        super.readFrom(in);
        value = in.readString();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        int version = out.registrySize();
        if (version < 63) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        }
        super.writeTo(out);
        out.writeString(value);
    }

    @Override
    protected void subtractFrom(DiffableObject base) {
        super.subtractFrom(base);
        // A base of another class throws ClassCastException here, after super.subtractFrom has
        // already run.
        UserSetting to = (UserSetting) base;
        value = (String) TransferObjects.difference(value, to.value);
    }

    public void setValue(String value) {
        // The writable check runs first and the null check second, so a read-only instance keeps
        // its value, and this setter never stores null.
        checkWritable();
        requireNonNull(value);
        this.value = value;
    }

    @Override
    protected void addTo(DiffableObject base) {
        super.addTo(base);
        UserSetting to = (UserSetting) base;
        value = (String) TransferObjects.coalesce(value, to.value);
    }

    /**
     * Compares two objects.
     *
     * @param otherObject Object to compare to.
     * @return <code>true</code> if objects are identical or <code>false</code> otherwise.
     */
    @Override
    public boolean equals(Object otherObject) {
        if (!super.equals(otherObject)) {
            return false;
        }
        UserSetting other = (UserSetting) otherObject;
        if (value != null ? !value.equals(other.value) : other.value != null) return false;
        return true;
    }

    /**
     * Calculates hash code.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        // With super hash h and value hash v, the result is 31h + v; the empty string hashes to 0,
        // so a default value leaves 31h.
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    @Override
    protected Object createInstance() {
        UserSetting copy = new UserSetting();
        copyTo(copy);
        return copy;
    }

    @Override
    public String toString() {
        // The default renders as UserSettingTO{value=, followed by the superclass text and a
        // closing brace.
        return new StringBuffer()
                .append("UserSettingTO{")
                .append("value").append('=').append(String.valueOf(value)).append(", ")
                .append(super.toString())
                .append("}")
                .toString();
    }

}
