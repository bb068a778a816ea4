/*
 * Describes a heat map query: an id, a parameter list and a subscription list, all empty by
 * default, with a public read-only DEFAULT as the empty instance. The wire layout is id,
 * parameters, then subscription, and counts below 49 are refused. Difference, merge, equality and
 * hashing all cover the same three fields, and markReadOnly freezes both lists.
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

public class HeatMapParametersTO extends DiffableObject implements ElementContainer {
    
    public static final HeatMapParametersTO DEFAULT = new HeatMapParametersTO();

    static {
        DEFAULT.markReadOnly();
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Empty string by default; as an immutable String it is left out of markReadOnly.
     */
    private String id = "";

    /**
     * Both lists start as the shared empty list; copyTo hands their references to copies, so
     * copies share them.
     */
    private ElementList subscription = ElementList.EMPTY_LIST;

    private ElementList parameters = ElementList.EMPTY_LIST;

    /**
     * Copies this instance into an uninitialized one.
     * This method provides access to the internals of transfer object for {@link #createInstance}.
     */
    protected void copyTo(HeatMapParametersTO _dest1) {
        super.copyStateTo(_dest1);
        final HeatMapParametersTO _dest = (HeatMapParametersTO) _dest1;
        _dest.id = id;
        _dest.subscription = subscription;
        _dest.parameters = parameters;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        final int scnt = in.getFactoryCount();
        // Counts below 49 throw here, so every later version test in this method sees a count of
        // 49 or more.
        if (scnt < 49) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + scnt);
        }
        super.readFrom(in);
        id = in.readString();
        // With the gate above, the extra int below is read only for a count of exactly 49; from 50
        // on, the subscription list follows the parameters directly.
        parameters = (ElementList) in.readCustomObject();
        // protocol versions below 50 carry an extra int here, which is skipped
        if (scnt < 50 && scnt >= -27) in.readInt();
        subscription = (ElementList) in.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        final int fcnt = out.registrySize();
        if (fcnt < 49) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + fcnt);
        }
        super.writeTo(out);
        out.writeString(id);
        out.writeSerializable(parameters);
        // Mirrors readFrom: a placeholder 0 is written only for count 49, filling the slot a
        // reader of that version skips.
        if (fcnt < 50 && fcnt >= -27) out.writeInt(0);
        out.writeSerializable(subscription);
    }

    @Override
    protected void subtractFrom(DiffableObject _o1) {
        super.subtractFrom(_o1);
        final HeatMapParametersTO _o = (HeatMapParametersTO) _o1;
        // Each field becomes TransferObjects.difference in the order id, parameters, subscription;
        // addTo merges the same fields in the same order.
        id = (String) TransferObjects.difference(id, _o.id);
        parameters = (ElementList) TransferObjects.difference(parameters, _o.parameters);
        subscription = (ElementList) TransferObjects.difference(subscription, _o.subscription);
    }

    @Override
    protected void addTo(DiffableObject _o1) {
        super.addTo(_o1);
        final HeatMapParametersTO _o = (HeatMapParametersTO) _o1;
        id = (String) TransferObjects.merge(id, _o.id);
        parameters = (ElementList) TransferObjects.merge(parameters, _o.parameters);
        subscription = (ElementList) TransferObjects.merge(subscription, _o.subscription);
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        final HeatMapParametersTO r = (HeatMapParametersTO) o;
        // A null field equals only a null field; non-null fields are compared with their own
        // equals.
        if (id != null ? !id.equals(r.id) : r.id != null) return false;
        if (parameters != null ? !parameters.equals(r.parameters) : r.parameters != null) return false;
        if (subscription != null ? !subscription.equals(r.subscription) : r.subscription != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Folds id, parameters and subscription with multiplier 31, the same fields equals
        // compares.
        int result = super.hashCode();
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (parameters != null ? parameters.hashCode() : 0);
        result = 31 * result + (subscription != null ? subscription.hashCode() : 0);
        return result;
    }

    /**
     * Marks all nested transfer objects and their nested objects as read-only.
     */
    @Override
    public boolean markReadOnly() {
        // Both lists are frozen only when super.markReadOnly returns true; the id string needs no
        // freezing.
        if (super.markReadOnly()) {
            parameters.markReadOnly();
            subscription.markReadOnly();
            return true;
        }
        return false;
    }

    @Override
    protected Object createInstance() {
        HeatMapParametersTO _dest1 = new HeatMapParametersTO();
        copyTo(_dest1);
        return _dest1;
    }

    @Override
    public String toString() {
        return "HeatMapParametersTO{" +
                "id=" + id + ", " +
                "parameters=" + parameters + ", " +
                "subscription=" + subscription + ", " + super.toString() +
                '}';
    }

}
