/*
 * Wraps one AuthActionTO as a change request that can be serialized, diffed, merged and frozen.
 * The action starts as the shared AuthActionTO.DEFAULT, and setAction swaps in a non-null
 * replacement while the request is writable. Freezing the request also freezes its action, and
 * isPersistent reports whether the request still equals the shared DEFAULT.
 */
package com.fenvetro.dxmarket.auth;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

/**
 * <code>AuthActionRequestTO</code> is a <code>ChangeRequest</code> carrying an <code>AuthActionTO</code>.
 */
public class AuthActionRequestTO extends ChangeRequest implements ElementContainer {
    //command data
    private AuthActionTO action;
    /**
     * Built before the static block runs, so its action is AuthActionTO.DEFAULT; markReadOnly then
     * cascades to that nested action.
     */
    public static final AuthActionRequestTO DEFAULT = new AuthActionRequestTO();

    static {
        DEFAULT.markReadOnly();
    }

    {
        action = AuthActionTO.DEFAULT;
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(AuthActionRequestTO result) {
        super.copyFrom(result);
        // The action is shared by reference, not cloned, so the copy and this request point at the
        // same AuthActionTO.
        result.action = action;
    }

    public void setAction(AuthActionTO action) {
        // Called before the assignment so that a frozen request, such as DEFAULT, is checked
        // before anything changes; requireNonNull keeps the action field from becoming null.
        checkWritable();
        requireNonNull(action);
        this.action = action;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        final int version = in.getFactoryCount();
        // Requires protocol version 31 or later, the same threshold as writeTo.
        if (version < 31)
            throw new InvalidObjectException(
                "Unable to serialize/deserialize this class for protocol version " + version);
        super.readFrom(in);
        // The nested action arrives as a custom object and is cast back; it pairs with
        // writeSerializable in writeTo.
        action = (AuthActionTO)in.readCustomObject();

    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        final int version = out.registrySize();
        if (version < 31)
            throw new InvalidObjectException(
                "Unable to serialize/deserialize this class for protocol version " + version);
        super.writeTo(out);
        out.writeSerializable(action);

    }

    @Override
    protected void subtractFrom(DiffableObject that) {
        super.subtractFrom(that);
        AuthActionRequestTO target = (AuthActionRequestTO)that;
        action = (AuthActionTO)TransferObjects.difference(action, target.action);
    }

    @Override
    protected void addTo(DiffableObject that) {
        super.addTo(that);
        AuthActionRequestTO target = (AuthActionRequestTO)that;
        action = (AuthActionTO)TransferObjects.merge(action, target.action);
    }

    @Override
    public boolean isPersistent() {
        // True only when the base fields and the action all match DEFAULT, as checked through
        // equals.
        return equals(DEFAULT);
    }

    public AuthActionTO getAction() {
        return action;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;

        AuthActionRequestTO that = (AuthActionRequestTO)o;
        if (action != null ? !action.equals(that.action) : that.action != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (action != null ? action.hashCode() : 0);
        return result;
    }

    @Override
    public boolean markReadOnly() {
        // Cascades only when the base call returns true; a false result leaves the action
        // untouched.
        if (super.markReadOnly()) {
            action.markReadOnly();
            return true;
        }
        return false;
    }

    @Override
    protected Object createInstance() {
        AuthActionRequestTO result = new AuthActionRequestTO();
        copyInto(result);
        return result;
    }

    @Override
    public String toString() {
        return "AuthActionRequestTO{" +
            "action=" + action +
            ", " + super.toString() +
            "}";
    }
}
