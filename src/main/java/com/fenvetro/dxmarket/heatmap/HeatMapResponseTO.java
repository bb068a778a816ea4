/*
 * Wraps a heat map answer: the request it responds to and a result element list, starting at
 * HeatMapRequestTO.DEFAULT and the shared empty list. Counts below 49 are refused, and the request
 * is written before the result, both as nested objects. getChange exposes the request and
 * getUpdatedRequest swaps it for a writable copy. Difference, merge, equality, hashing and
 * markReadOnly all run over both fields.
 */
package com.fenvetro.dxmarket.heatmap;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;
import com.fenvetro.mobtr.api.UpdateResponse;

import java.io.IOException;
import java.io.InvalidObjectException;

public class HeatMapResponseTO extends UpdateResponse implements ElementContainer {

    public static final HeatMapResponseTO DEFAULT = new HeatMapResponseTO();

    static {
        DEFAULT.markReadOnly();
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Starts as the read-only request default; readFrom, copyTo, difference, merge and
     * getUpdatedRequest are where it gets replaced.
     */
    private HeatMapRequestTO request = HeatMapRequestTO.DEFAULT;

    /**
     * Starts as the shared empty list; copyTo passes only the reference, so copies share it.
     */
    private ElementList result = ElementList.EMPTY_LIST;

    /**
     * Copies this instance into an uninitialized one.
     * This method provides access to the internals of transfer object for {@link #createInstance}.
     */
    protected void copyTo(HeatMapResponseTO _dest1) {
        super.copyFrom(_dest1);
        final HeatMapResponseTO _dest = (HeatMapResponseTO) _dest1;
        _dest.request = request;
        _dest.result = result;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        final int scnt = in.getFactoryCount();
        // Streams whose factory count is below 49 are refused before any field is read.
        if (scnt < 49) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + scnt);
        }
        super.readFrom(in);
        // The request comes before the result, exactly as writeTo emits them; changing one side
        // alone breaks the layout.
        request = (HeatMapRequestTO) in.readCustomObject();
        result = (ElementList) in.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        final int fcnt = out.registrySize();
        if (fcnt < 49) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + fcnt);
        }
        super.writeTo(out);
        out.writeSerializable(request);
        out.writeSerializable(result);
    }

    @Override
    protected void subtractFrom(DiffableObject _o1) {
        super.subtractFrom(_o1);
        final HeatMapResponseTO _o = (HeatMapResponseTO) _o1;
        // The request and result become TransferObjects.difference against the other response;
        // addTo merges the same two fields.
        request = (HeatMapRequestTO) TransferObjects.difference(request, _o.request);
        result = (ElementList) TransferObjects.difference(result, _o.result);
    }

    @Override
    public ChangeRequest getChange() {
        // Returns the current request field: the read-only default until getUpdatedRequest
        // installs a writable copy.
        return request;
    }

    @Override
    protected void addTo(DiffableObject _o1) {
        super.addTo(_o1);
        final HeatMapResponseTO _o = (HeatMapResponseTO) _o1;
        request = (HeatMapRequestTO) TransferObjects.merge(request, _o.request);
        result = (ElementList) TransferObjects.merge(result, _o.result);
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        final HeatMapResponseTO r = (HeatMapResponseTO) o;
        if (request != null ? !request.equals(r.request) : r.request != null) return false;
        if (result != null ? !result.equals(r.result) : r.result != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // The local is named result1 so the field result stays in scope. It folds request and then
        // result with multiplier 31.
        int result1 = super.hashCode();
        result1 = 31 * result1 + (request != null ? request.hashCode() : 0);
        result1 = 31 * result1 + (result != null ? result.hashCode() : 0);
        return result1;
    }

    /**
     * Returns writable {@link ChangeRequest} object related to this response.
     */
    @Override
    public ChangeRequest getUpdatedRequest() {
        // checkWritable stops a read-only response from taking a new request. The writable copy
        // then replaces the field, so the caller and getChange share the edited object.
        checkWritable();
        return request = (HeatMapRequestTO) request.writableCopy();
    }

    /**
     * Marks all nested transfer objects and their nested objects as read-only.
     */
    @Override
    public boolean markReadOnly() {
        // Both fields are frozen only when super.markReadOnly returns true, so freezing a response
        // also freezes any writable request that getUpdatedRequest put in place.
        if (super.markReadOnly()) {
            request.markReadOnly();
            result.markReadOnly();
            return true;
        }
        return false;
    }

    @Override
    protected Object createInstance() {
        HeatMapResponseTO _dest1 = new HeatMapResponseTO();
        copyTo(_dest1);
        return _dest1;
    }

    @Override
    public String toString() {
        return "HeatMapResponseTO{" +
                "request=" + request + ", " +
                "result=" + result + ", " + super.toString() +
                '}';
    }

}
