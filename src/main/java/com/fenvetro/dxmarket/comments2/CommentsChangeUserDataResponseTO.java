/*
 * Carries the reply to a nickname change: the request it answers, a CommentsUserInfo and an
 * ErrorInfo, each starting from a shared default object. Its defaultInstance is private and
 * reachable only through emptyInstance. readFrom and writeTo move error, info and request in that
 * order and refuse protocol versions below 84, while addTo and subtractFrom merge each nested
 * object with coalesce or difference. markReadOnly spreads to all three nested objects, and
 * getUpdatedRequest hands out a writable copy of the request.
 */
package com.fenvetro.dxmarket.comments2;

import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.dxmarket.comments3.CommentsUserInfo;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;
import com.fenvetro.mobtr.api.UpdateResponse;

public class CommentsChangeUserDataResponseTO extends UpdateResponse implements ElementContainer {
    /**
     * Private, unlike the public defaults of the other classes here, so other code reaches it only
     * through emptyInstance.
     */
    private static final CommentsChangeUserDataResponseTO defaultInstance;

    static {
        defaultInstance = new CommentsChangeUserDataResponseTO();
        defaultInstance.markReadOnly();
    }

    @Override
    public DiffableObject emptyInstance() {
        return defaultInstance;
    }

    /**
     * All three start as shared default objects rather than null, and copyInto copies these
     * references instead of duplicating the objects.
     */
    private CommentsChangeUserDataRequestTO request = CommentsChangeUserDataRequestTO.defaultInstance;
    private CommentsUserInfo info = CommentsUserInfo.DEFAULT;
    private ErrorInfo error = ErrorInfo.INSTANCE;

    protected void copyInto(CommentsChangeUserDataResponseTO other) {
        super.copyStateTo(other);
        CommentsChangeUserDataResponseTO oth = (CommentsChangeUserDataResponseTO)other;
        oth.request = request;
        oth.info = info;
        oth.error = error;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws java.io.IOException {
        // The factory count is the protocol version: 83 throws InvalidObjectException and 84 or
        // higher reads on.
        int protocolVersion = in.getFactoryCount();
        if (protocolVersion < 84)
            throw new java.io.InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocolVersion);
        super.readFrom(in);
        // Read order is error, info, request, matching writeTo; each value is cast from
        // readCustomObject, so the stream must hold these types in this order.
        error = (ErrorInfo)in.readCustomObject();
        info = (CommentsUserInfo)in.readCustomObject();
        request = (CommentsChangeUserDataRequestTO)in.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws java.io.IOException {
        // The registry size supplies the version here, checked against the same floor of 84.
        int protocolVersion = out.registrySize();
        if (protocolVersion < 84)
            throw new java.io.InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocolVersion);
        super.writeTo(out);
        out.writeSerializable(error);
        out.writeSerializable(info);
        out.writeSerializable(request);
    }

    @Override
    protected void subtractFrom(com.fenvetro.mobtr.api.DiffableObject other) {
        super.subtractFrom(other);
        CommentsChangeUserDataResponseTO oth = (CommentsChangeUserDataResponseTO)other;
        // Each of the three nested objects is combined through difference, and addTo uses coalesce
        // on the same fields in the same order.
        error = (ErrorInfo)TransferObjects.difference(error, oth.error);
        info = (CommentsUserInfo)TransferObjects.difference(info, oth.info);
        request = (CommentsChangeUserDataRequestTO)TransferObjects.difference(request, oth.request);
    }

    @Override
    public ChangeRequest getChange() {
        return request;
    }

    @Override
    protected void addTo(com.fenvetro.mobtr.api.DiffableObject other) {
        super.addTo(other);
        CommentsChangeUserDataResponseTO oth = (CommentsChangeUserDataResponseTO)other;
        error = (ErrorInfo)TransferObjects.coalesce(error, oth.error);
        info = (CommentsUserInfo)TransferObjects.coalesce(info, oth.info);
        request = (CommentsChangeUserDataRequestTO)TransferObjects.coalesce(request, oth.request);
    }

    /**
     * Returns the held reference; this class has no getter for info.
     */
    public ErrorInfo getError() {
        return error;
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj))
            return false;
        CommentsChangeUserDataResponseTO other = (CommentsChangeUserDataResponseTO)obj;
        // Compares error, info and request after the base state, the same order hashCode folds
        // them in.
        if (error != null ? !error.equals(other.error) : other.error != null)
            return false;
        if (info != null ? !info.equals(other.info) : other.info != null)
            return false;
        if (request != null ? !request.equals(other.request) : other.request != null)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (error != null ? error.hashCode() : 0);
        result = 31 * result + (info != null ? info.hashCode() : 0);
        result = 31 * result + (request != null ? request.hashCode() : 0);
        return result;
    }

    @Override
    public ChangeRequest getUpdatedRequest() {
        // The response must be writable first; the request is then replaced by a writable copy,
        // which is returned, so the shared default is never edited.
        checkWritable();
        return request = (CommentsChangeUserDataRequestTO)request.writableCopy();
    }

    @Override
    public boolean markReadOnly() {
        // All three nested objects are marked only when the base call returns true; otherwise they
        // are skipped and false is returned.
        if (super.markReadOnly()) {
            error.markReadOnly();
            info.markReadOnly();
            request.markReadOnly();
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected Object createInstance() {
        // copyInto fills the new instance with base state and the same nested references.
        CommentsChangeUserDataResponseTO result = new CommentsChangeUserDataResponseTO();
        copyInto(result);
        return result;
    }

    @Override
    public String toString() {
        return "CommentsChangeUserDataResponseTO{" +
            "error=" + error + ", " + "info=" + info + ", " + "request=" + request + ", " + super.toString() + "}";
    }

}
