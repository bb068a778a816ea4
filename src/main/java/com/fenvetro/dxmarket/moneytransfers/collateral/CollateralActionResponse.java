/*
 * Pairs a CollateralActionRequest with an ErrorInfo as an update response, starting from
 * CollateralActionRequest.DEFAULT and ErrorInfo.INSTANCE. Streaming handles the error first and
 * the request second, each as a nested object, and refuses protocol versions below 78. Diffing and
 * merging go field by field through TransferObjects.difference and TransferObjects.merge.
 * markReadOnly passes the read-only state down to both nested objects once the superclass call
 * succeeds. getUpdatedRequest swaps the held request for a writable copy and hands that copy back
 * for editing.
 */
package com.fenvetro.dxmarket.moneytransfers.collateral;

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

public class CollateralActionResponse extends UpdateResponse implements ElementContainer {

    public final static CollateralActionResponse DEFAULT;
    /**
     * Starts as the shared default request; copyTo passes this reference on without copying the
     * object.
     */
    private CollateralActionRequest request = CollateralActionRequest.DEFAULT;
    private ErrorInfo error = ErrorInfo.INSTANCE;

    static {
        DEFAULT = new CollateralActionResponse();
        DEFAULT.markReadOnly();
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Assigns references only, so the copy and the original hold the same request and error
     * objects.
     */
    protected void copyTo(final CollateralActionResponse to) {
        super.copyFrom(to);

        to.request = this.request;

        to.error = this.error;
    }

    @Override
    public void readFrom(final TransferObjectInputStream in) throws IOException {
        int VERSION = in.getFactoryCount();

        if (VERSION < 78) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + VERSION);
        }

        super.readFrom(in);
        // Order must match writeTo: error first, then request; a cast throws ClassCastException if
        // the stream holds another type at that position.
        this.error = (ErrorInfo) in.readCustomObject();

        this.request = (CollateralActionRequest) in.readCustomObject();

    }

    @Override
    public void writeTo(final SerializableOutputStream out) throws IOException {
        int VERSION = out.registrySize();

        if (VERSION < 78) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + VERSION);
        }


        super.writeTo(out);
        out.writeSerializable(this.error);

        out.writeSerializable(this.request);

    }

    @Override
    protected void subtractFrom(final DiffableObject diff) {
        super.subtractFrom(diff);

        CollateralActionResponse diffTO = (CollateralActionResponse) diff;
        // Nested objects are diffed through TransferObjects, and each result is cast back to its
        // declared type.
        this.error = (ErrorInfo) TransferObjects.difference(this.error, diffTO.error);
        this.request = (CollateralActionRequest) TransferObjects.difference(this.request, diffTO.request);
    }

    @Override
    public ChangeRequest getChange() {
        return this.request;
    }

    @Override
    protected void addTo(final DiffableObject inc) {
        super.addTo(inc);

        CollateralActionResponse incTO = (CollateralActionResponse) inc;
        this.error = (ErrorInfo) TransferObjects.merge(this.error, incTO.error);
        this.request = (CollateralActionRequest) TransferObjects.merge(this.request, incTO.request);
    }

    public ErrorInfo getError() {
        return this.error;
    }

    @Override
    public boolean equals(final Object o) {
        if (super.equals(o)) {
            CollateralActionResponse to = (CollateralActionResponse) o;

            // Null-tolerant checks: two nulls count as equal, a null and a non-null do not.
            if (this.error != null ? !this.error.equals(to.error) : to.error != null) {
                return false;
            }
            if (this.request != null ? !this.request.equals(to.request) : to.request != null) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();

        result = result * 31 + (this.error != null ? this.error.hashCode() : 0);
        result = result * 31 + (this.request != null ? this.request.hashCode() : 0);

        return result;
    }

    @Override
    public ChangeRequest getUpdatedRequest() {
        // checkWritable is called before the request field is replaced; the returned copy becomes
        // the object this response holds, so edits to it show through getChange.
        checkWritable();
        this.request = (CollateralActionRequest) this.request.writableCopy();
        return this.request;
    }

    @Override
    public boolean markReadOnly() {
        // Nested objects are marked only when the superclass call returns true; a false result
        // leaves them untouched and is passed on to the caller.
        if (super.markReadOnly()) {

            this.error.markReadOnly();

            this.request.markReadOnly();

            return true;
        } else {
            return false;
        }
    }

    @Override
    protected Object createInstance() {
        // Built empty, then filled through copyTo, so it shares nested objects with this response.
        CollateralActionResponse copy = new CollateralActionResponse();
        copyTo(copy);

        return copy;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("MoneyTransfersCollateralActionResponseTO{");
        sb.append("errorTO=").append(this.error).append(", ");
        sb.append("request=").append(this.request).append(", ");
        sb.append(super.toString());
        sb.append("}");

        return sb.toString();
    }

}
