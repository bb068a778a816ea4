/*
 * Change request carrying one query string, sent over the transfer stream only at protocol 83 or
 * above. BrokerResponseTO holds one and hands it out through getChange and getUpdatedRequest, and
 * callers set the query with setQuery on a writable instance. isPersistent compares the request
 * with DEFAULT, and subtractFrom and addTo pass the query through TransferObjects.
 */
package com.fenvetro.dxmarket.broker;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class BrokerRequestTO extends ChangeRequest implements ElementContainer {
    // static constants
    public static final BrokerRequestTO DEFAULT = new BrokerRequestTO();
    static { DEFAULT.markReadOnly(); }
    
    /**
     * Starts as an empty string; setQuery runs requireNonNull on any new value before storing it.
     */
    private String query = "";
    
    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }
    
    protected void copyTo(BrokerRequestTO dest) {
        super.copyFrom(dest);
        BrokerRequestTO destObj = (BrokerRequestTO) dest;

        // The query string is shared by reference with dest.
        destObj.query = query;
    }
    
    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        // Protocol 83
        int protocol = in.getFactoryCount();
        // Requests need protocol 83 or higher; at lower numbers reading stops before
        // super.readFrom runs.
        if (protocol < 83)
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        super.readFrom(in);
        // The query follows the base data, in the same position writeTo puts it.
        query = in.readString();
    }
    
    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        // Protocol 83
        int protocol = out.registrySize();
        if (protocol < 83)
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        super.writeTo(out);
        out.writeSerializable(query);
    }
    
    @Override
    protected void subtractFrom(DiffableObject delta) {
        super.subtractFrom(delta);
        BrokerRequestTO deltaObj = (BrokerRequestTO) delta;
        
        // query is replaced by TransferObjects.difference of its own value and the delta's.
        query = (String) TransferObjects.difference(query, deltaObj.query);
    }
    
    public void setQuery(String query) {
        // checkWritable runs before requireNonNull, so the writability condition is tested first
        // even for a null query.
        checkWritable();
        requireNonNull(query);
        this.query = query;
    }
    
    @Override
    protected void addTo(DiffableObject delta) {
        super.addTo(delta);
        BrokerRequestTO deltaObj = (BrokerRequestTO) delta;
        
        query = (String) TransferObjects.coalesce(query, deltaObj.query);
    }
    
    @Override
    public boolean isPersistent() {
        // Returns true exactly when equals(DEFAULT) holds, so any request whose query or base
        // state differs from the default is reported as not persistent.
        return equals(DEFAULT);
    }
    
    @Override
    public boolean equals(Object o) {
        if (!super.equals(o))
            return false;
        BrokerRequestTO other = (BrokerRequestTO) o;
        // The cast relies on super.equals having returned true for o.
        if (query != null ? !query.equals(other.query) : other.query != null)
            return false;
        return true;
    }
    
    @Override
    public int hashCode() {
        int c = super.hashCode();
        // Example: if super.hashCode() is 2 and the query hashes to 7, the result is 31*2+7 = 69.
        c = 31 * c + (query != null ? query.hashCode() : 0);
        return c;
    }
    
    @Override
    protected Object createInstance() {
        BrokerRequestTO copy = new BrokerRequestTO();
        copyTo(copy);
        return copy;
    }
    
    @Override
    public String toString() {
        return "BrokerRequestTO{" +
            "query=" + String.valueOf(query) + ", " +
            super.toString() +
        "}";
    }
}
