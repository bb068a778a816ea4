/*
 * Pairs a watchlist-contents request with the list of contents returned for it, as an
 * UpdateResponse. getChange exposes the stored request, while getUpdatedRequest swaps it for a
 * writable copy and hands that copy out, so later edits to it are held by this response. Fields
 * start at the frozen request DEFAULT and an empty list; serialization refuses protocol versions
 * below 76 and writes request before contents. Diffing, merging, equality, hashing and freezing
 * treat the two fields in turn after the superclass.
 */
package com.fenvetro.dxmarket.watchlist.content;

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

public class WatchlistContentsResponse extends UpdateResponse implements ElementContainer {
    public static final WatchlistContentsResponse DEFAULT;

    static
    {
        // The constructor points request at WatchlistContentsRequest.DEFAULT, so that class is
        // initialised first; the result is then frozen so the shared instance stays fixed.
        DEFAULT = new WatchlistContentsResponse();
        DEFAULT.markReadOnly();
    }

    private WatchlistContentsRequest request;
    private ElementList contents;

    public WatchlistContentsResponse() {
        // The default request is the frozen shared instance and stays so until getUpdatedRequest
        // replaces it with a writable copy.
        request = WatchlistContentsRequest.DEFAULT;
        contents = ElementList.EMPTY_LIST;
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(WatchlistContentsResponse copy) {
        // Both fields are assigned by reference, so the copy shares the request and the contents
        // list.
        super.copyFrom(copy);
        copy.request = request;
        copy.contents = contents;
    }

    @Override
    public void readFrom(TransferObjectInputStream stream) throws IOException {
        int remoteVersion = stream.getFactoryCount();
        if (remoteVersion < 76) throw new InvalidObjectException ("Unable to serialize/deserialize this class for protocol version " + remoteVersion);
        super.readFrom(stream);
        // Request is read before contents, matching writeTo; swapping them would read each value
        // into the wrong field.
        request = (WatchlistContentsRequest)stream.readCustomObject();
        contents = (ElementList)stream.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream stream) throws IOException {
        int remoteVersion = stream.registrySize();
        if (remoteVersion < 76) throw new InvalidObjectException ("Unable to serialize/deserialize this class for protocol version " + remoteVersion);
        super.writeTo(stream);
        stream.writeSerializable(request);
        stream.writeSerializable(contents);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        WatchlistContentsResponse other = (WatchlistContentsResponse) diff;
        // Each field goes through its own TransferObjects.difference call, the request as a whole
        // object and the contents as a list.
        request = (WatchlistContentsRequest) TransferObjects.difference(request, other.request);
        contents = (ElementList) TransferObjects.difference(contents, other.contents);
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
        WatchlistContentsResponse other = (WatchlistContentsResponse) diff;
        request = (WatchlistContentsRequest) TransferObjects.merge(request, other.request);
        contents = (ElementList) TransferObjects.merge(contents, other.contents);
    }

    public ElementList getContents() {
        return contents;
    }

    @Override
    public ChangeRequest getUpdatedRequest() {
        // The response must be writable because the field is replaced here; the result of
        // request.writableCopy() is stored and that same object is returned, so edits to it are
        // what this response holds afterwards.
        checkWritable();
        request = (WatchlistContentsRequest) request.writableCopy();
        return request;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        WatchlistContentsResponse other = (WatchlistContentsResponse) o;
        // Null-safe comparison: two null fields count as equal, one null and one not do not.
        if (request != null? !request.equals(other.request) : other.request != null) return false;
        if (contents != null? !contents.equals(other.contents) : other.contents != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int hashCode = super.hashCode();
        hashCode = hashCode * 31 + (request != null? request.hashCode() : 0);
        hashCode = hashCode * 31 + (contents != null? contents.hashCode() : 0);
        return hashCode;
    }

    @Override
    public boolean markReadOnly() {
        if (!super.markReadOnly()) return false;
        // Both fields are passed to markReadOnly only after the superclass call returns true.
        request.markReadOnly();
        contents.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        // Fresh default instance filled from this one; the request and contents objects are
        // shared, not duplicated.
        WatchlistContentsResponse copy = new WatchlistContentsResponse();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "WatchlistContentsResponseTO{" +
                "request=" + request + ", " +
                "watchlistsContents=" + contents + ", " +
                super.toString() +
        "}";
    }

}
