/*
 * Carries a change request whose only own state is the string field dummy, on top of what
 * ChangeRequest holds. A shared read-only DEFAULT is the empty value, the baseline for
 * isPersistent, and the initial request held by MenuSettingsResponseTO. Every operation here first
 * delegates to the superclass and then handles dummy. That applies to stream read and write, diff
 * subtract and add, copy and equality, so superclass state always precedes dummy on the stream.
 */
package com.fenvetro.dxmarket.menu.settings;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

/**
 * Menu settings request transfer object.
 */
public class MenuSettingsRequestTO extends ChangeRequest implements ElementContainer {

    /**
     * Constructed before the static block below marks it read-only. Every caller of emptyInstance
     * gets this one shared object.
     */
    public static final MenuSettingsRequestTO DEFAULT = new MenuSettingsRequestTO();

    private String dummy = "";

    static {
        DEFAULT.markReadOnly();
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    @Override
    public void readFrom(TransferObjectInputStream istream) throws IOException {
        int version = istream.getFactoryCount();
        // The value from getFactoryCount acts as the version gate: anything below 101 throws
        // before any field is read.
        if (version < 101) {
            throw new InvalidObjectException(
                            "Unable to serialize/deserialize this class for protocol version " + version);
        }
        // Superclass state is read before dummy, the same order writeTo uses; changing the order
        // on only one side would misalign the stream.
        super.readFrom(istream);
        this.dummy = istream.readString();
    }

    @Override
    public void writeTo(SerializableOutputStream ostream) throws IOException {
        int version = ostream.registrySize();
        if (version < 101) {
            throw new InvalidObjectException(
                            "Unable to serialize/deserialize this class for protocol version " + version);
        }
        super.writeTo(ostream);
        ostream.writeString(this.dummy);
    }

    @Override
    protected void subtractFrom(DiffableObject dnio) {
        super.subtractFrom(dnio);
        MenuSettingsRequestTO other = (MenuSettingsRequestTO) dnio;
        // Runs after super.subtractFrom. The cast of dnio requires it to be this class, and the
        // result of TransferObjects.difference must be a String, or a ClassCastException follows.
        dummy = (String) TransferObjects.difference(dummy, other.dummy);
    }

    @Override
    protected void addTo(DiffableObject dnio) {
        super.addTo(dnio);
        MenuSettingsRequestTO other = (MenuSettingsRequestTO) dnio;
        // Mirror of subtractFrom: the superclass state first, then dummy through
        // TransferObjects.coalesce.
        dummy = (String) TransferObjects.coalesce(dummy, other.dummy);
    }

    // True when this request is equal to the default instance
    @Override
    public boolean isPersistent() {
        return this.equals(MenuSettingsRequestTO.DEFAULT);
    }
    
    /**
     * Copies the dummy reference into target; createInstance relies on this to fill a fresh
     * instance.
     */
    protected void copyTo(MenuSettingsRequestTO target) {
        super.copyFrom(target);
        ((MenuSettingsRequestTO) target).dummy = this.dummy;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) {
            return false;
        }
        // Reached only when super.equals accepted o, and the cast then needs o to be this class.
        // Two null dummies count as equal.
        MenuSettingsRequestTO other = (MenuSettingsRequestTO) o;
        String thisDummy = this.dummy;
        String otherDummy = other.dummy;
        if (thisDummy != null ? !thisDummy.equals(otherDummy) : otherDummy != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Example: with super.hashCode() 5 and a dummy hash of 7, the result is 5 * 31 + 7 = 162;
        // a null dummy adds 0.
        int result = super.hashCode() * 31;
        String thisDummy = this.dummy;
        return result + (thisDummy != null ? thisDummy.hashCode() : 0);
    }

    @Override
    protected Object createInstance() {
        MenuSettingsRequestTO copy = new MenuSettingsRequestTO();
        copyTo(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "MenuSettingsRequestTO{" + "dummy=" + String.valueOf(dummy)
                + ", " + super.toString() + "}";
    }
}
