/*
 * Carries the reply to an add-comment request: the request it answers and an ErrorInfo, each
 * starting from a shared default object. It uses the same framework as the request, with a
 * read-only defaultInstance as its empty instance. readFrom and writeTo handle error and then
 * request as nested objects and refuse protocol versions below 83. markReadOnly spreads to both
 * nested objects, and getUpdatedRequest swaps in a writable copy of the request for the caller to
 * edit.
 */
package com.fenvetro.dxmarket.comments2;

import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;
import com.fenvetro.mobtr.api.UpdateResponse;

public class AddCommentActionResponseTO extends UpdateResponse implements ElementContainer {
    public static final AddCommentActionResponseTO defaultInstance;

    static {
        defaultInstance = new AddCommentActionResponseTO();
        defaultInstance.markReadOnly();
    }

    @Override
    public com.fenvetro.mobtr.api.DiffableObject emptyInstance() {
        return defaultInstance;
    }

    /**
     * Both start as shared default objects rather than null; copyInto copies these references, so
     * a copy points at the same nested objects until getUpdatedRequest replaces its request.
     */
    private AddCommentActionRequestTO request = AddCommentActionRequestTO.defaultInstance;
    private ErrorInfo error = ErrorInfo.INSTANCE;

    protected void copyInto(AddCommentActionResponseTO other) {
        super.copyStateTo(other);
        AddCommentActionResponseTO oth = (AddCommentActionResponseTO)other;
        oth.request = request;
        oth.error = error;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws java.io.IOException {
        int protocolVersion = in.getFactoryCount();
        if (protocolVersion < 83)
            throw new java.io.InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocolVersion);
        super.readFrom(in);
        // Read order is error, then request, matching writeTo; each value comes back from
        // readCustomObject and is cast, so the stream must hold these types in this order.
        error = (ErrorInfo)in.readCustomObject();
        request = (AddCommentActionRequestTO)in.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws java.io.IOException {
        // The registry size is the protocol version here, with the same floor of 83 as readFrom.
        int protocolVersion = out.registrySize();
        if (protocolVersion < 83)
            throw new java.io.InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocolVersion);
        super.writeTo(out);
        out.writeSerializable(error);
        out.writeSerializable(request);
    }

    @Override
    protected void subtractFrom(com.fenvetro.mobtr.api.DiffableObject other) {
        super.subtractFrom(other);
        AddCommentActionResponseTO oth = (AddCommentActionResponseTO)other;
        // Each nested object is combined through difference, while addTo uses coalesce on the same
        // two fields.
        error = (ErrorInfo)TransferObjects.difference(error, oth.error);
        request = (AddCommentActionRequestTO)TransferObjects.difference(request, oth.request);
    }

    @Override
    public ChangeRequest getChange() {
        return request;
    }

    @Override
    protected void addTo(com.fenvetro.mobtr.api.DiffableObject other) {
        super.addTo(other);
        AddCommentActionResponseTO oth = (AddCommentActionResponseTO)other;
        error = (ErrorInfo)TransferObjects.coalesce(error, oth.error);
        request = (AddCommentActionRequestTO)TransferObjects.coalesce(request, oth.request);
    }

    public ErrorInfo getError() {
        return error;
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj))
            return false;
        AddCommentActionResponseTO other = (AddCommentActionResponseTO)obj;
        if (error != null ? !error.equals(other.error) : other.error != null)
            return false;
        if (request != null ? !request.equals(other.request) : other.request != null)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (error != null ? error.hashCode() : 0);
        result = 31 * result + (request != null ? request.hashCode() : 0);
        return result;
    }

    @Override
    public ChangeRequest getUpdatedRequest() {
        // The response must be writable first; the request is then replaced by its writable copy,
        // which is returned, so edits go to that copy and never to the shared default or to a
        // nested instance already marked read-only.
        checkWritable();
        return request = (AddCommentActionRequestTO)request.writableCopy();
    }

    @Override
    public boolean markReadOnly() {
        // The nested error and request are marked only when the base call returns true; otherwise
        // they are skipped and false is returned.
        if (super.markReadOnly()) {
            error.markReadOnly();
            request.markReadOnly();
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected Object createInstance() {
        AddCommentActionResponseTO result = new AddCommentActionResponseTO();
        copyInto(result);
        return result;
    }

    @Override
    public String toString() {
        return "AddCommentActionResponseTO{" + "errorTO=" + error + ", " + "requestTO=" + request + ", " + super.toString() + "}";
    }

}
