/*
 * Answers an UpdateMultipleWatchlistsRequest by carrying that request together with an ErrorInfo.
 * Defaults point at the frozen request DEFAULT and ErrorInfo.INSTANCE, and the shared response
 * DEFAULT is frozen at class load. Protocol versions below 110 are refused, and on the stream the
 * error comes before the request. getChange returns the stored request as is, while
 * getUpdatedRequest replaces it with a writable copy and returns that copy.
 */
package com.fenvetro.dxmarket.watchlist.update;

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

public class UpdateMultipleWatchlistsResponse extends UpdateResponse implements ElementContainer {
    public static final UpdateMultipleWatchlistsResponse DEFAULT;

    static
    {
        // The constructor refers to UpdateMultipleWatchlistsRequest.DEFAULT, so that class is
        // initialised before this instance is built and frozen.
        DEFAULT = new UpdateMultipleWatchlistsResponse();
        DEFAULT.markReadOnly();
    }

    private ErrorInfo error;
    private UpdateMultipleWatchlistsRequest request;

    public UpdateMultipleWatchlistsResponse() {
        request = UpdateMultipleWatchlistsRequest.DEFAULT;
        // The error starts at the shared ErrorInfo.INSTANCE, which markReadOnly on any response
        // also reaches.
        error = ErrorInfo.INSTANCE;
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(UpdateMultipleWatchlistsResponse copy) {
        // Both fields are assigned by reference, so the copy shares the error and the request.
        super.copyFrom(copy);
        copy.request = request;
        copy.error = error;
    }

    @Override
    public void readFrom(TransferObjectInputStream stream) throws IOException {
        int remoteVersion = stream.getFactoryCount();
        if (remoteVersion < 110) throw new InvalidObjectException ("Unable to serialize/deserialize this class for protocol version " + remoteVersion);
        super.readFrom(stream);
        // Error first, then request, matching writeTo; the two reads must stay in this order.
        error = (ErrorInfo)stream.readCustomObject();
        request = (UpdateMultipleWatchlistsRequest)stream.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream stream) throws IOException {
        int remoteVersion = stream.registrySize();
        if (remoteVersion < 110) throw new InvalidObjectException ("Unable to serialize/deserialize this class for protocol version " + remoteVersion);
        super.writeTo(stream);
        stream.writeSerializable(error);
        stream.writeSerializable(request);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        UpdateMultipleWatchlistsResponse other = (UpdateMultipleWatchlistsResponse) diff;
        // Each field is diffed on its own through TransferObjects.difference.
        error = (ErrorInfo) TransferObjects.difference(error, other.error);
        request = (UpdateMultipleWatchlistsRequest) TransferObjects.difference(request, other.request);
    }

    @Override
    public ChangeRequest getChange() {
        // Returns the stored request itself, which may be the frozen DEFAULT; getUpdatedRequest
        // gives an editable one.
        return request;
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        UpdateMultipleWatchlistsResponse other = (UpdateMultipleWatchlistsResponse) diff;
        error = (ErrorInfo) TransferObjects.merge(error, other.error);
        request = (UpdateMultipleWatchlistsRequest) TransferObjects.merge(request, other.request);
    }

    @Override
    public ChangeRequest getUpdatedRequest() {
        // The response must be writable since the field is replaced; the object from
        // request.writableCopy() is stored and returned, so edits to it stay with this response.
        checkWritable();
        request = (UpdateMultipleWatchlistsRequest) request.writableCopy();
        return request;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        UpdateMultipleWatchlistsResponse other = (UpdateMultipleWatchlistsResponse) o;
        // Null-safe comparison: both null counts as equal, one null does not.
        if (error != null? !error.equals(other.error) : other.error != null) return false;
        if (request != null? !request.equals(other.request) : other.request != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int hashCode = super.hashCode();
        hashCode = hashCode * 31 + (error != null? error.hashCode() : 0);
        hashCode = hashCode * 31 + (request != null? request.hashCode() : 0);
        return hashCode;
    }

    @Override
    public boolean markReadOnly() {
        if (!super.markReadOnly()) return false;
        // Both fields are passed to markReadOnly only after the superclass call returns true.
        error.markReadOnly();
        request.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        // Fresh default instance filled from this one, sharing its error and request objects.
        UpdateMultipleWatchlistsResponse copy = new UpdateMultipleWatchlistsResponse();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "UpdateMultipleWatchlistsResponseTO{" +
                "errorTO=" + error + ", " +
                "request=" + request + ", " +
                super.toString() +
        "}";
    }

}
