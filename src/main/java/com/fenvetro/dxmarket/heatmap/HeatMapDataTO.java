/*
 * Carries one heat map data entry: a string id and an element list, both starting empty, with a
 * public read-only DEFAULT as its empty instance. The wire layout puts the list before the id and
 * is refused for counts below 49. Difference and merge go field by field through TransferObjects,
 * and markReadOnly freezes the list together with this object.
 */
package com.fenvetro.dxmarket.heatmap;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class HeatMapDataTO extends DiffableObject implements ElementContainer {
    
    public static final HeatMapDataTO DEFAULT = new HeatMapDataTO();

    static {
        DEFAULT.markReadOnly();
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Empty string by default. markReadOnly leaves it alone, since a Java String cannot be
     * changed.
     */
    private String id = "";

    /**
     * Starts as the shared empty list; copyTo hands over only the reference, so a copy holds the
     * same list object.
     */
    private ElementList data = ElementList.EMPTY_LIST;

    /**
     * Copies this instance into an uninitialized one.
     * This method provides access to the internals of transfer object for {@link #createInstance}.
     */
    protected void copyTo(HeatMapDataTO _dest1) {
        super.copyStateTo(_dest1);
        final HeatMapDataTO _dest = (HeatMapDataTO) _dest1;
        _dest.id = id;
        _dest.data = data;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        // Streams whose factory count is below 49 are refused before any field is read.
        final int scnt = in.getFactoryCount();
        if (scnt < 49) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + scnt);
        }
        super.readFrom(in);
        // data comes before id here and in writeTo, and both methods must keep that order or each
        // would misread the other's output.
        data = (ElementList) in.readCustomObject();
        id = in.readString();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        final int fcnt = out.registrySize();
        if (fcnt < 49) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + fcnt);
        }
        super.writeTo(out);
        out.writeSerializable(data);
        out.writeString(id);
    }

    @Override
    protected void subtractFrom(DiffableObject _o1) {
        super.subtractFrom(_o1);
        final HeatMapDataTO _o = (HeatMapDataTO) _o1;
        // Each field becomes TransferObjects.difference against the other object's value; addTo
        // applies merge to the same two fields.
        data = (ElementList) TransferObjects.difference(data, _o.data);
        id = (String) TransferObjects.difference(id, _o.id);
    }

    @Override
    protected void addTo(DiffableObject _o1) {
        super.addTo(_o1);
        final HeatMapDataTO _o = (HeatMapDataTO) _o1;
        data = (ElementList) TransferObjects.merge(data, _o.data);
        id = (String) TransferObjects.merge(id, _o.id);
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        final HeatMapDataTO r = (HeatMapDataTO) o;
        // A null field equals only a null field; two non-null fields are compared with their own
        // equals.
        if (data != null ? !data.equals(r.data) : r.data != null) return false;
        if (id != null ? !id.equals(r.id) : r.id != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds data and then id with multiplier 31, over the same fields equals compares.
        result = 31 * result + (data != null ? data.hashCode() : 0);
        result = 31 * result + (id != null ? id.hashCode() : 0);
        return result;
    }

    /**
     * Marks all nested transfer objects and their nested objects as read-only.
     */
    @Override
    public boolean markReadOnly() {
        // The list is frozen only when super.markReadOnly returns true; otherwise the call returns
        // false and changes nothing nested.
        if (super.markReadOnly()) {
            data.markReadOnly();
            return true;
        }
        return false;
    }

    @Override
    protected Object createInstance() {
        HeatMapDataTO _dest1 = new HeatMapDataTO();
        copyTo(_dest1);
        return _dest1;
    }

    @Override
    public String toString() {
        return "HeatMapDataTO{" +
                "data=" + data + ", " +
                "id=" + id + ", " + super.toString() +
                '}';
    }

}
