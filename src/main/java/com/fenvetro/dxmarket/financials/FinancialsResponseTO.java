/*
 * Holds one financials response for the transfer layer: the request it answers, a data payload and
 * error info, each starting at a shared read-only default. Copies come from createInstance through
 * copyTo. The three fields are written and read in the fixed order data, error, request, only for
 * a factory count or registry size of at least 101. Difference and merge with another response run
 * field by field through TransferObjects. getUpdatedRequest swaps in a writable copy of the
 * request, which getChange then returns, and markReadOnly freezes the nested objects along with
 * this one.
 */
package com.fenvetro.dxmarket.financials;

import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;
import com.fenvetro.mobtr.api.UpdateResponse;

import java.io.IOException;
import java.io.InvalidObjectException;

public class FinancialsResponseTO extends UpdateResponse implements ElementContainer {
    
    /**
     * Shared empty instance that emptyInstance returns, frozen in the static block below; unlike
     * the other transfer objects here it is private, so outside code can reach it only through
     * emptyInstance.
     */
    private static final FinancialsResponseTO DEFAULT = new FinancialsResponseTO();

    static {
        DEFAULT.markReadOnly();
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Starts as the request type's read-only default; getUpdatedRequest replaces it with a
     * writable copy before any edit.
     */
    private FinancialsRequestTO request = FinancialsRequestTO.DEFAULT;

    private FinancialsDataTO data = FinancialsDataTO.DEFAULT;

    private ErrorInfo errorTO = ErrorInfo.INSTANCE;

    /**
     * Copies this instance into an uninitialized one.
     * This method provides access to the internals of transfer object for {@link #createInstance}.
     */
    protected void copyTo(FinancialsResponseTO _dest1) {
        super.copyFrom(_dest1);
        final FinancialsResponseTO _dest = (FinancialsResponseTO) _dest1;
        // Only references are assigned, so the copy shares the nested data, error and request
        // objects with this instance until one of them is replaced.
        _dest.data = data;
        _dest.errorTO = errorTO;
        _dest.request = request;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        // The stream is refused before any field is read when its factory count is below 101,
        // giving an InvalidObjectException instead of a misread layout.
        final int scnt = in.getFactoryCount();
        if (scnt < 101) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + scnt);
        }
        super.readFrom(in);
        // The fields are read in the order writeTo emits them: data, errorTO, request. Changing
        // one side alone would shift every later field.
        data = (FinancialsDataTO) in.readCustomObject();
        errorTO = (ErrorInfo) in.readCustomObject();
        request = (FinancialsRequestTO) in.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        final int fcnt = out.registrySize();
        // This is the same threshold of 101 as in readFrom, checked against the registry size, so
        // nothing of this response is written for a smaller registry.
        if (fcnt < 101) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + fcnt);
        }
        super.writeTo(out);
        out.writeSerializable(data);
        out.writeSerializable(errorTO);
        out.writeSerializable(request);
    }

    @Override
    protected void subtractFrom(DiffableObject _o1) {
        super.subtractFrom(_o1);
        final FinancialsResponseTO _o = (FinancialsResponseTO) _o1;
        // Each field becomes TransferObjects.difference of its own value and the other response's;
        // addTo below applies merge to the same three fields.
        data = (FinancialsDataTO) TransferObjects.difference(data, _o.data);
        errorTO = (ErrorInfo) TransferObjects.difference(errorTO, _o.errorTO);
        request = (FinancialsRequestTO) TransferObjects.difference(request, _o.request);
    }

    @Override
    public ChangeRequest getChange() {
        // Returns whatever the request field holds now; after getUpdatedRequest that is the
        // writable copy rather than the default.
        return request;
    }

    @Override
    protected void addTo(DiffableObject _o1) {
        super.addTo(_o1);
        final FinancialsResponseTO _o = (FinancialsResponseTO) _o1;
        data = (FinancialsDataTO) TransferObjects.merge(data, _o.data);
        errorTO = (ErrorInfo) TransferObjects.merge(errorTO, _o.errorTO);
        request = (FinancialsRequestTO) TransferObjects.merge(request, _o.request);
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        // The cast holds only if super.equals has already returned false for objects of other
        // types; otherwise it throws ClassCastException.
        final FinancialsResponseTO r = (FinancialsResponseTO) o;
        if (data != null ? !data.equals(r.data) : r.data != null) return false;
        if (errorTO != null ? !errorTO.equals(r.errorTO) : r.errorTO != null) return false;
        if (request != null ? !request.equals(r.request) : r.request != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds data, errorTO and request with multiplier 31, the same fields equals compares, so
        // equal responses hash alike.
        result = 31 * result + (data != null ? data.hashCode() : 0);
        result = 31 * result + (errorTO != null ? errorTO.hashCode() : 0);
        result = 31 * result + (request != null ? request.hashCode() : 0);
        return result;
    }

    /**
     * Returns writable {@link ChangeRequest} object related to this response.
     */
    @Override
    public ChangeRequest getUpdatedRequest() {
        // checkWritable runs first, so a read-only response such as DEFAULT does not get a new
        // request. The copy then replaces the field, so the caller and later getChange calls share
        // the object being edited.
        checkWritable();
        return request = (FinancialsRequestTO) request.writableCopy();
    }

    /**
     * Marks all nested transfer objects and their nested objects as read-only.
     */
    @Override
    public boolean markReadOnly() {
        // Nested objects are frozen only when super.markReadOnly returns true; on false nothing
        // nested is touched and false is passed on.
        if (super.markReadOnly()) {
            data.markReadOnly();
            errorTO.markReadOnly();
            request.markReadOnly();
            return true;
        }
        return false;
    }

    @Override
    protected Object createInstance() {
        FinancialsResponseTO _dest1 = new FinancialsResponseTO();
        copyTo(_dest1);
        return _dest1;
    }

    @Override
    public String toString() {
        return "FinancialsResponseTO{" +
                "data=" + data + ", " +
                "errorTO=" + errorTO + ", " +
                "request=" + request + ", " + super.toString() +
                '}';
    }

}
