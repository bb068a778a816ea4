/*
 * Transfer object for one broker entry with a code and a summary, read and written only at
 * protocol 83 or higher. getName returns the summary. equals and hashCode cover both strings on
 * top of base state, and createInstance builds copies through copyTo.
 */
package com.fenvetro.dxmarket.broker;

import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObject;
import com.fenvetro.mobtr.api.TransferObjectInputStream;

import java.io.IOException;
import java.io.InvalidObjectException;

public class BrokerTO extends TransferObject implements ElementContainer {
    // static constants
    public static final BrokerTO DEFAULT = new BrokerTO();
    static { DEFAULT.markReadOnly(); }
    
    /**
     * Both strings start empty and have no setters in this class; copyTo and readFrom are their
     * only writers here.
     */
    private String code = "";
    private String summary = "";
    
    protected void copyTo(BrokerTO dest) {
        super.copyStateTo(dest);
        BrokerTO destObj = (BrokerTO) dest;

        // Both strings are shared by reference with dest.
        destObj.code = code;
        destObj.summary = summary;
    }
    
    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        // Protocol 83
        int protocol = in.getFactoryCount();
        // Entries need protocol 83 or higher; at lower numbers reading stops before super.readFrom
        // runs.
        if (protocol < 83)
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        super.readFrom(in);
        // code is read before summary, the same order writeTo uses.
        code = in.readString();
        summary = in.readString();
    }
    
    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        // Protocol 83
        int protocol = out.registrySize();
        if (protocol < 83)
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        super.writeTo(out);
        out.writeSerializable(code);
        out.writeSerializable(summary);
    }
    
    public String getName() {
        // Returns the summary field, not code.
        return summary;
    }
    
    @Override
    public boolean equals(Object o) {
        if (!super.equals(o))
            return false;
        BrokerTO other = (BrokerTO) o;
        // The cast relies on super.equals having returned true for o; both strings are compared
        // null-safely.
        if (code != null ? !code.equals(other.code) : other.code != null)
            return false;
        if (summary != null ? !summary.equals(other.summary) : other.summary != null)
            return false;
        return true;
    }
    
    @Override
    public int hashCode() {
        int c = super.hashCode();
        // Example: with super.hashCode() 1, code hashing to 3 and summary to 4, c becomes 31*1+3 =
        // 34, then 31*34+4 = 1058.
        c = 31 * c + (code != null ? code.hashCode() : 0);
        c = 31 * c + (summary != null ? summary.hashCode() : 0);
        return c;
    }
    
    @Override
    protected Object createInstance() {
        BrokerTO copy = new BrokerTO();
        copyTo(copy);
        return copy;
    }
    
    @Override
    public String toString() {
        return "BrokerTO{" +
            "code=" + String.valueOf(code) + ", " +
            "summary=" + String.valueOf(summary) + ", " +
            super.toString() +
        "}";
    }
}
