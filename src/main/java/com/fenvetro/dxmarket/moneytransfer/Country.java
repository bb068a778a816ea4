/*
 * Describes a country by three strings (id, name and internationalName) as a DiffableObject the
 * mobtr transfer layer can serialize, diff and merge. readFrom and writeTo use one fixed field
 * order and reject protocol versions below 78. subtractFrom and addTo combine two instances field
 * by field, and copyTo feeds createInstance.
 */
package com.fenvetro.dxmarket.moneytransfer;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class Country extends DiffableObject implements ElementContainer {
    /**
     * Empty instance returned by emptyInstance, with all three strings empty.
     */
    public static final Country DEFAULT = new Country();

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyTo(Country dst) {
        // Copies the three string references into dst after the superclass state; createInstance
        // relies on it to build a duplicate.
        super.copyStateTo(dst);
        dst.id = id;
        dst.name = name;
        dst.internationalName = internationalName;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        // getFactoryCount is taken as the protocol version; at 78 or above the fields come as id,
        // internationalName, name, the same order writeTo uses, so swapping any two reads would
        // put values in the wrong fields.
        int pv = in.getFactoryCount();
        if (pv < 78)
            throw new InvalidObjectException("Unable to serialize/deserialize this class" +
                " for protocol version " + pv);
        super.readFrom(in);
        id = in.readString();
        internationalName = in.readString();
        name = in.readString();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        // Versions below 78 throw InvalidObjectException before any bytes are written, including
        // the superclass part.
        int pv = out.registrySize();
        if (pv < 78)
            throw new InvalidObjectException("Unable to serialize/deserialize this class" +
                " for protocol version " + pv);
        super.writeTo(out);
        out.writeString(id);
        out.writeString(internationalName);
        out.writeString(name);
    }

    @Override
    protected void subtractFrom(DiffableObject dst) {
        super.subtractFrom(dst);
        Country arg = (Country)dst;
        // Each string goes through TransferObjects.difference; dst must be a Country or the cast
        // above throws ClassCastException.
        id = (String)TransferObjects.difference(id, arg.id);
        name = (String)TransferObjects.difference(name, arg.name);
        internationalName = (String)TransferObjects.difference(internationalName, arg.internationalName);
    }

    public String getId() {
        return id;
    }

    @Override
    protected void addTo(DiffableObject src) {
        super.addTo(src);
        Country arg = (Country)src;
        // Counterpart of subtractFrom, using coalesce for each string.
        id = (String)TransferObjects.coalesce(id, arg.id);
        name = (String)TransferObjects.coalesce(name, arg.name);
        internationalName = (String)TransferObjects.coalesce(internationalName, arg.internationalName);
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        Country other = (Country)o;
        // Compares the strings null-safely after super.equals has accepted o, so two null ids
        // count as equal.
        if (id != null ? !id.equals(other.id) : other.id != null) return false;
        if (internationalName != null ? !internationalName.equals(other.internationalName) : other.internationalName != null) return false;
        if (name != null ? !name.equals(other.name) : other.name != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (internationalName != null ? internationalName.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    @Override
    protected Object createInstance() {
        Country newInstance = new Country();
        copyTo(newInstance);
        return newInstance;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // For DEFAULT this prints MoneyTransfersCountryTO{id=, internationalName=, name=, followed
        // by the superclass text and a closing brace.
        sb.append("MoneyTransfersCountryTO").append('{');
        sb.append("id").append('=').append(id).append(',').append(' ');
        sb.append("internationalName").append('=').append(internationalName).append(',').append(' ');
        sb.append("name").append('=').append(name).append(',').append(' ');
        sb.append(super.toString());
        sb.append('}');
        return sb.toString();
    }

    private String id = "";
    private String name = "";
    private String internationalName = "";
}
