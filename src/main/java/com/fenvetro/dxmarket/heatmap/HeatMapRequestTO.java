/*
 * Models a heat map change request: a parameter list plus a string field that is on the wire only
 * from protocol count 50. Both start empty, and the public read-only DEFAULT is the empty instance
 * that isPersistent compares against. Streams below 49 are refused. Difference and merge go field
 * by field, and markReadOnly freezes the list.
 */
package com.fenvetro.dxmarket.heatmap;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class HeatMapRequestTO extends ChangeRequest implements ElementContainer {

    public static final HeatMapRequestTO DEFAULT = new HeatMapRequestTO();

    static {
        DEFAULT.markReadOnly();
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    private ElementList parameters = ElementList.EMPTY_LIST;

    /**
     * Empty by default. At count 49 it is neither written nor read, so a request decoded from such
     * a stream keeps the value it held before readFrom, which is "" for a new instance.
     */
    private String dummy = "";

    /**
     * Copies this instance into an uninitialized one.
     * This method provides access to the internals of transfer object for {@link #createInstance}.
     */
    protected void copyTo(HeatMapRequestTO _dest1) {
        super.copyFrom(_dest1);
        final HeatMapRequestTO _dest = (HeatMapRequestTO) _dest1;
        // Only references are assigned, so a copy shares the parameter list with this instance.
        _dest.parameters = parameters;
        _dest.dummy = dummy;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        final int scnt = in.getFactoryCount();
        if (scnt < 49) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + scnt);
        }
        super.readFrom(in);
        // From count 50 the string comes before the list; at 49 the list comes first. writeTo
        // applies the same test, and both must change together.
        if (scnt >= 50) dummy = in.readString();
        parameters = (ElementList) in.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        final int fcnt = out.registrySize();
        if (fcnt < 49) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + fcnt);
        }
        super.writeTo(out);
        // Same version test as readFrom; at 49 the string is left out, so the list is the first
        // field after the base class.
        if (fcnt >= 50) out.writeString(dummy);
        out.writeSerializable(parameters);
    }

    @Override
    protected void subtractFrom(DiffableObject _o1) {
        super.subtractFrom(_o1);
        final HeatMapRequestTO _o = (HeatMapRequestTO) _o1;
        // The string and then the list become TransferObjects.difference against the other
        // request; addTo merges them in the same order.
        dummy = (String) TransferObjects.difference(dummy, _o.dummy);
        parameters = (ElementList) TransferObjects.difference(parameters, _o.parameters);
    }

    @Override
    protected void addTo(DiffableObject _o1) {
        super.addTo(_o1);
        final HeatMapRequestTO _o = (HeatMapRequestTO) _o1;
        dummy = (String) TransferObjects.merge(dummy, _o.dummy);
        parameters = (ElementList) TransferObjects.merge(parameters, _o.parameters);
    }

    @Override
    public boolean isPersistent() {
        // True only when this request equals the empty DEFAULT, which means an empty list, an
        // empty string and equal base state. For example, a request holding one parameter is not
        // persistent.
        return this.equals(DEFAULT);
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        // The cast holds only if super.equals has already returned false for objects of other
        // types; otherwise it throws ClassCastException.
        final HeatMapRequestTO r = (HeatMapRequestTO) o;
        if (dummy != null ? !dummy.equals(r.dummy) : r.dummy != null) return false;
        if (parameters != null ? !parameters.equals(r.parameters) : r.parameters != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (dummy != null ? dummy.hashCode() : 0);
        result = 31 * result + (parameters != null ? parameters.hashCode() : 0);
        return result;
    }

    /**
     * Marks all nested transfer objects and their nested objects as read-only.
     */
    @Override
    public boolean markReadOnly() {
        // The list is frozen only when super.markReadOnly returns true; the string needs no
        // freezing.
        if (super.markReadOnly()) {
            parameters.markReadOnly();
            return true;
        }
        return false;
    }

    @Override
    protected Object createInstance() {
        HeatMapRequestTO _dest1 = new HeatMapRequestTO();
        copyTo(_dest1);
        return _dest1;
    }

    @Override
    public String toString() {
        return "HeatMapRequestTO{" +
                "dummy=" + dummy + ", " +
                "parameters=" + parameters + ", " + super.toString() +
                '}';
    }

}
