/*
 * Holds two strings, privateIp and publicIp, as a diffable transfer object. Both start as the
 * empty string, and a shared read-only DEFAULT is returned by emptyInstance. createInstance clones
 * through copyTo. readFrom and writeTo need a stream version of at least 75 and move privateIp
 * before publicIp after the superclass state. subtractFrom and addTo run
 * TransferObjects.difference and coalesce on each string against a base of the same class.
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
 * Private and public IP address set
 */
public class IpInfo extends DiffableObject implements ElementContainer {

    public static final IpInfo DEFAULT = new IpInfo();

    static {
        DEFAULT.markReadOnly();
    }

    /**
     * Both strings start as "" rather than null on a new instance.
     */
    private String privateIp = "";

    private String publicIp = "";

    /**
     * Returns default instance.
     */
    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Strings are immutable, so the source and the copy cannot affect each other through these two
     * shared references.
     */
    protected void copyTo(IpInfo copy) {
        super.applyFrom(copy);
        copy.privateIp = privateIp;
        copy.publicIp = publicIp;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        int version = in.getFactoryCount();
        // Versions below 75 throw InvalidObjectException; for example, 74 is refused.
        if (version < 75) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        }
        // The order is superclass state, privateIp, then publicIp, matching writeTo; changing the
        // order on one side only would swap the two values on the receiving end.
        super.readFrom(in);
        privateIp = in.readString();
        publicIp = in.readString();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        int version = out.registrySize();
        if (version < 75) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        }
        super.writeTo(out);
        out.writeString(privateIp);
        out.writeString(publicIp);
    }

    @Override
    protected void subtractFrom(DiffableObject base) {
        super.subtractFrom(base);
        // A base of any other class throws ClassCastException here.
        IpInfo to = (IpInfo) base;
        privateIp = (String) TransferObjects.difference(privateIp, to.privateIp);
        publicIp = (String) TransferObjects.difference(publicIp, to.publicIp);
    }

    @Override
    protected void addTo(DiffableObject base) {
        super.addTo(base);
        IpInfo to = (IpInfo) base;
        // Each string is merged on its own with coalesce against the base's matching field.
        privateIp = (String) TransferObjects.coalesce(privateIp, to.privateIp);
        publicIp = (String) TransferObjects.coalesce(publicIp, to.publicIp);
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
        IpInfo other = (IpInfo) otherObject;
        // Null-safe per field; two nulls compare equal.
        if (privateIp != null ? !privateIp.equals(other.privateIp) : other.privateIp != null) return false;
        if (publicIp != null ? !publicIp.equals(other.publicIp) : other.publicIp != null) return false;
        return true;
    }

    /**
     * Calculates hash code.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        // With super hash h, privateIp hash p and publicIp hash q, the result is 961h + 31p + q,
        // wrapping on int overflow.
        result = 31 * result + (privateIp != null ? privateIp.hashCode() : 0);
        result = 31 * result + (publicIp != null ? publicIp.hashCode() : 0);
        return result;
    }

    @Override
    protected Object createInstance() {
        IpInfo copy = new IpInfo();
        copyTo(copy);
        return copy;
    }

    @Override
    public String toString() {
        // A default instance renders as IpInfoTO{privateIp=, publicIp=, followed by the superclass
        // text and a closing brace.
        return new StringBuffer()
                .append("IpInfoTO{")
                .append("privateIp").append('=').append(String.valueOf(privateIp)).append(", ")
                .append("publicIp").append('=').append(String.valueOf(publicIp)).append(", ")
                .append(super.toString())
                .append("}")
                .toString();
    }

}
