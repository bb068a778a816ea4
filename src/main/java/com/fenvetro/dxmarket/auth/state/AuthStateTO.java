/*
 * Holds a single integer state code and sends it over the transfer stream from protocol 31 on.
 * visit hands the code to an AuthStateVisitor, calling one of its two methods or throwing. DEFAULT
 * keeps the initial 0 and serves as the empty instance. subtractFrom and addTo combine codes
 * through TransferObjects.subtract and TransferObjects.add, and equals and hashCode depend on the
 * code plus base state.
 */
package com.fenvetro.dxmarket.auth.state;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class AuthStateTO extends DiffableObject implements ElementContainer {
    // static constants
    public static final AuthStateTO DEFAULT = new AuthStateTO();
    static { DEFAULT.markReadOnly(); }
    
    /**
     * Starts at 0, which visit rejects; only 1 and 2 reach a visitor method.
     */
    private int state;
    
    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }
    
    /**
     * Copies base state and the code into dest.
     */
    protected void copyTo(AuthStateTO dest) {
        super.copyStateTo(dest);
        AuthStateTO destObj = (AuthStateTO) dest;

        destObj.state = state;
    }
    
    public void visit(AuthStateVisitor visitor) {
        // Code 1 runs onStateOne and code 2 onStateTwo. Any other value throws, including the 0
        // held by DEFAULT.
        switch (state) {
            case 1:
                visitor.onStateOne();
                break;
            case 2:
                visitor.onStateTwo();
                break;
            default:
                throw new IllegalStateException("AuthStateTO.visit() error: Invalid or EMPTY object with state = " + state);
        }
    }
    
    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        // Protocol 31
        int protocol = in.getFactoryCount();
        // The value from getFactoryCount serves as the protocol number, and below 31 reading stops
        // before super.readFrom runs.
        if (protocol < 31)
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        super.readFrom(in);
        // A single int follows the base data, in the same position writeTo puts it.
        state = in.readInt();
    }
    
    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        // Protocol 31
        int protocol = out.registrySize();
        if (protocol < 31)
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        super.writeTo(out);
        out.writeSerializable(state);
    }
    
    @Override
    protected void subtractFrom(DiffableObject delta) {
        super.subtractFrom(delta);
        AuthStateTO deltaObj = (AuthStateTO) delta;

        // state becomes TransferObjects.subtract of this code and the delta's; addTo applies
        // TransferObjects.add in the same way.
        state = TransferObjects.subtract(state, deltaObj.state);
    }
    
    @Override
    protected void addTo(DiffableObject delta) {
        super.addTo(delta);
        AuthStateTO deltaObj = (AuthStateTO) delta;

        state = TransferObjects.add(state, deltaObj.state);
    }
    
    @Override
    public boolean equals(Object o) {
        if (!super.equals(o))
            return false;
        AuthStateTO other = (AuthStateTO) o;
        // The cast relies on super.equals having returned true for o.
        if (state != other.state)
            return false;
        return true;
    }
    
    @Override
    public int hashCode() {
        int c = super.hashCode();
        // Example: if super.hashCode() is 5 and state is 2, the result is 31*5+2 = 157.
        c = 31 * c + state;
        return c;
    }
    
    @Override
    protected Object createInstance() {
        AuthStateTO copy = new AuthStateTO();
        copyTo(copy);
        return copy;
    }
    
    @Override
    public String toString() {
        return "AuthStateTO{" +
            "state=" + state + ", " +
            super.toString() +
        "}";
    }
}
