/*
 * Describes a city by an integer id, a name and a country id string, as a DiffableObject the mobtr
 * transfer layer can serialize, diff and merge. readFrom and writeTo share one field order and
 * reject protocol versions below 78, subtractFrom and addTo combine two instances field by field,
 * and copyTo feeds createInstance.
 */
package com.fenvetro.dxmarket.moneytransfer;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class City extends DiffableObject implements ElementContainer {
    /**
     * Empty instance handed out by emptyInstance, holding id -1 and empty strings.
     */
    public static final City DEFAULT = new City();

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyTo(City dst) {
        super.copyStateTo(dst);
        dst.id = id;
        dst.name = name;
        dst.countryId = countryId;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        // getFactoryCount is taken as the protocol version; from 78 on, all three fields are
        // present and are read as countryId, id, name, the same order writeTo uses.
        int pv = in.getFactoryCount();
        if (pv < 78)
            throw new InvalidObjectException("Unable to serialize/deserialize this class" +
                " for protocol version " + pv);
        super.readFrom(in);
        countryId = in.readString();
        id = in.readInt();
        name = in.readString();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        // Versions below 78 throw InvalidObjectException before anything is written, including the
        // superclass part.
        int pv = out.registrySize();
        if (pv < 78)
            throw new InvalidObjectException("Unable to serialize/deserialize this class" +
                " for protocol version " + pv);
        super.writeTo(out);
        out.writeString(countryId);
        out.writeInt(id);
        out.writeString(name);
    }

    @Override
    protected void subtractFrom(DiffableObject dst) {
        // id goes through TransferObjects.subtract and both strings through difference; dst must
        // be a City or the cast throws ClassCastException.
        super.subtractFrom(dst);
        City arg = (City)dst;
        countryId = (String)TransferObjects.difference(countryId, arg.countryId);
        id = TransferObjects.subtract(id, arg.id);
        name = (String)TransferObjects.difference(name, arg.name);
    }

    public int getId() {
        return id;
    }

    @Override
    protected void addTo(DiffableObject src) {
        super.addTo(src);
        City arg = (City)src;
        // Counterpart of subtractFrom: the strings go through coalesce and id through add.
        countryId = (String)TransferObjects.coalesce(countryId, arg.countryId);
        id = TransferObjects.add(id, arg.id);
        name = (String)TransferObjects.coalesce(name, arg.name);
    }

    public String getName() {
        return name;
    }

    public String getIdAsString() {
        // Decimal text of the id, e.g. 42 gives "42" and the default id gives "-1".
        return Integer.toString(getId());
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        City other = (City)o;
        if (countryId != null ? !countryId.equals(other.countryId) : other.countryId != null) return false;
        if (id != other.id) return false;
        if (name != null ? !name.equals(other.name) : other.name != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (countryId != null ? countryId.hashCode() : 0);
        // id enters the hash unchanged, between the two string hashes, which use 0 for null.
        result = 31 * result + id;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    @Override
    protected Object createInstance() {
        City newInstance = new City();
        copyTo(newInstance);
        return newInstance;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("MoneyTransfersCityTO").append('{');
        sb.append("countryId").append('=').append(countryId).append(',').append(' ');
        sb.append("id").append('=').append(id).append(',').append(' ');
        sb.append("name").append('=').append(name).append(',').append(' ');
        sb.append(super.toString());
        sb.append('}');
        return sb.toString();
    }

    /**
     * -1 is the starting id, kept by DEFAULT and by any instance whose id is never read from a
     * stream or copied in.
     */
    private int id = -1;
    private String name = "";
    private String countryId = "";
}
