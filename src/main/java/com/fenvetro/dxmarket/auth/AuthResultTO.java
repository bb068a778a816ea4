/*
 * Holds the outcome of an authentication as a success flag and a nested AuthDataTO, and moves it
 * over the transfer stream only when the stream's protocol number is 31 or higher. readFrom and
 * writeTo handle data first and successful second, so the two methods must keep that order
 * together. subtractFrom and addTo merge the nested data through TransferObjects, and markReadOnly
 * freezes the nested data along with this object.
 */
package com.fenvetro.dxmarket.auth;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

/**
 * Result of an authentication attempt: a success flag plus an AuthDataTO payload, carried from
 * protocol 31 on.
 */
public class AuthResultTO extends DiffableObject implements ElementContainer {
    // static constants
    public static final AuthResultTO DEFAULT = new AuthResultTO();
    static { DEFAULT.markReadOnly(); }
    
    /**
     * Starts false and has no setter in this class; only copyTo and readFrom assign it.
     */
    private boolean successful;
    /**
     * Starts as the shared AuthDataTO.DEFAULT rather than null, so markReadOnly can call
     * data.markReadOnly() directly.
     */
    private AuthDataTO data =  AuthDataTO.DEFAULT;
    
    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }
    
    /**
     * Copies base state and both fields into dest; data is assigned by reference, so the copy and
     * this object share one AuthDataTO.
     */
    protected void copyTo(AuthResultTO dest) {
        super.copyStateTo(dest);
        AuthResultTO destObj = (AuthResultTO) dest;

        destObj.successful = successful;
        destObj.data = data;
    }
    
    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        // Protocol 31
        int protocol = in.getFactoryCount();
        // The value from getFactoryCount serves as the protocol number; below 31 this class has no
        // wire format, so reading stops before super.readFrom runs.
        if (protocol < 31)
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        super.readFrom(in);
        // Read order must match writeTo exactly, data then successful; changing one side alone
        // misaligns every later value in the stream.
        data = (AuthDataTO) in.readCustomObject();
        successful = in.readBoolean();
    }
    
    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        // Protocol 31
        int protocol = out.registrySize();
        // registrySize plays the role on the output side that getFactoryCount plays when reading,
        // with the same minimum of 31.
        if (protocol < 31)
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        super.writeTo(out);
        out.writeSerializable(data);
        out.writeSerializable(successful);
    }
    
    @Override
    protected void subtractFrom(DiffableObject delta) {
        super.subtractFrom(delta);
        AuthResultTO deltaObj = (AuthResultTO) delta;

        // data is replaced by TransferObjects.difference of its own value and the delta's;
        // successful is left as it is.
        data = (AuthDataTO) TransferObjects.difference(data, deltaObj.data);
    }
    
    public AuthDataTO getData() {
        return data;
    }
    
    @Override
    protected void addTo(DiffableObject delta) {
        super.addTo(delta);
        AuthResultTO deltaObj = (AuthResultTO) delta;

        // data is replaced by TransferObjects.coalesce of its own value and the delta's, the
        // counterpart of subtractFrom.
        data = (AuthDataTO) TransferObjects.coalesce(data, deltaObj.data);
    }
    
    public boolean isSuccessful() {
        return successful;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o))
            return false;
        AuthResultTO other = (AuthResultTO) o;
        // The cast relies on super.equals having returned true for o; data is compared null-safely
        // before the flag.
        if (data != null ? !data.equals(other.data) : other.data != null)
            return false;
        if (successful != other.successful)
            return false;
        return true;
    }
    
    @Override
    public int hashCode() {
        int c = super.hashCode();
        // Example: if super.hashCode() is 1, data hashes to 0 and successful is true, c becomes
        // 31*1+0 = 31, then 31*31+1 = 962.
        c = 31 * c + (data != null ? data.hashCode() : 0);
        c = 31 * c + (successful ? 1 : 0);
        return c;
    }
    
    @Override
    public boolean markReadOnly() {
        // The child is frozen only when super.markReadOnly() returns true, and that result is
        // passed back so a containing object can follow the same rule.
        if (super.markReadOnly()) {
            // mark all children read-only
            data.markReadOnly();
            return true;
        }
        return false;
    }
    
    @Override
    protected Object createInstance() {
        // Builds a fresh instance and fills it through copyTo, so the new object shares data by
        // reference.
        AuthResultTO copy = new AuthResultTO();
        copyTo(copy);
        return copy;
    }
    
    @Override
    public String toString() {
        return "AuthResultTO{" +
            "data=" + String.valueOf(data) + ", " +
            "successful=" + successful + ", " +
            super.toString() +
        "}";
    }
}
