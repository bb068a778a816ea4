/*
 * Holds one agreement action, which is an AgreementActionEnum paired with a string key, as a
 * transfer object that can be streamed, diffed and frozen. readFrom and writeTo move the two
 * fields after the superclass state, in a fixed order, and both refuse protocol versions below 87.
 * subtractFrom and addTo combine each field with the matching field of another instance through
 * TransferObjects. The shared read-only EMPTY instance is what emptyInstance hands out as the
 * model for diffs. A new instance starts with action UNDEFINED and an empty key, and the setters
 * refuse null.
 */
package com.fenvetro.dxmarket.agreement2;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class AgreementActionTO extends DiffableObject implements ElementContainer {

    public static final AgreementActionTO EMPTY = new AgreementActionTO() ;

    static {
        // EMPTY is already built when this block runs, so it becomes read-only right after
        // construction. Its markReadOnly also reaches the shared AgreementActionEnum.UNDEFINED
        // held in its action field.
        EMPTY.markReadOnly();
    }

    /**
     * Serves as a model for synthetic instances that form diff.
     * @return empty instance of this class
     */
    @Override
    public DiffableObject emptyInstance() {
        // Every call returns the same shared instance, not a new one.
        return EMPTY;
    }

    protected void copyInto(final AgreementActionTO where) {
        // The superclass state is copied first. The plain field assignments that follow copy
        // references, so the copy shares the enum constant and the key string with this instance.
        super.copyStateTo(where);
        (where).action = action;
        (where).key = key;
    }

    @Override
    public void readFrom(final com.fenvetro.mobtr.api.TransferObjectInputStream in) throws IOException {
        // The protocol number comes from getFactoryCount. Any value below 87 throws before
        // super.readFrom runs, so nothing of this object is consumed from the stream.
        final int protocol = in.getFactoryCount();
        if (protocol < 87) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        }
        super.readFrom(in);
        // Fields are read in the order writeTo writes them: action, then key. Changing one side
        // without the other misaligns every later value in the stream.
        action = (AgreementActionEnum)in.readCustomObject();
        key = in.readString();
    }

    @Override
    public void writeTo(final SerializableOutputStream out) throws IOException {
        final int protocol = out.registrySize();
        if (protocol < 87) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        }
        super.writeTo(out);
        out.writeSerializable(action);
        out.writeSerializable(key);
    }

    @Override
    protected void subtractFrom(final DiffableObject other) {
        super.subtractFrom(other);
        final AgreementActionTO that = (AgreementActionTO)other;
        // The superclass state is combined first. Each field is then replaced by the
        // TransferObjects.difference of this value and the other instance's value.
        action = (AgreementActionEnum)TransferObjects.difference(this.action, that.action);
        key = (String)TransferObjects.difference(this.key, that.key);
    }

    @Override
    protected void addTo(final DiffableObject other) {
        super.addTo(other);
        final AgreementActionTO that = (AgreementActionTO)other;
        action = (AgreementActionEnum)TransferObjects.coalesce(this.action, that.action);
        key = (String)TransferObjects.coalesce(this.key, that.key);
    }

    @Override
    public boolean equals(final Object o) {
        if (!super.equals(o)) return false;
        // The cast is reached only after super.equals returned true. If o were not an
        // AgreementActionTO, the cast would throw ClassCastException.
        AgreementActionTO that = (AgreementActionTO)o;
        if (this.action != null ? !this.action.equals(that.action) : that.action != null) return false;
        if (this.key != null ? !this.key.equals(that.key) : that.key != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // A null field counts as 0. For example, with super.hashCode() of 1, an action hash of 2
        // and a null key, the result is (1*31+2)*31+0 = 1023.
        result = result * 31 + (action != null ? action.hashCode() : 0);
        result = result * 31 + (key != null ? key.hashCode() : 0);
        return result;
    }

    @Override
    public boolean markReadOnly() {
        if (super.markReadOnly()) {
            // Runs only when super.markReadOnly returns true. action is dereferenced here without
            // a null check; its default is UNDEFINED and setAction refuses null.
            action.markReadOnly();
            return true;
        }
        return false;
    }

    @Override
    protected Object createInstance() {
        AgreementActionTO ret = new AgreementActionTO();
        copyInto(ret);
        return ret;
    }

    @Override
    public String toString() {
        return "AgreementActionTO{" + "action=" + action + ", " + "key=" + key + ", " + super.toString() + "}";
    }

    /**
     * Sets <b>action</b> property.
     * Default value for this property is <tt>AgreementActionEnum.UNDEFINED</tt>.
     *
     * @param action new property value
     */
    public void setAction(AgreementActionEnum action) {
        // Both checks run before the assignment, so if either one throws, the field keeps its old
        // value.
        checkWritable();
        requireNonNull(action);
        this.action = action;
    }

    /**
     * Sets <b>key</b> property.
     * @param key new property value
     */
    public void setKey(String key) {
        checkWritable();
        requireNonNull(key);
        this.key = key;
    }

    private AgreementActionEnum action = AgreementActionEnum.UNDEFINED;
    private String key = "";
}
