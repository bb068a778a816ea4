/*
 * Pairs the request it answers with the list of broadcasts, serialized after the base
 * UpdateResponse fields in the order request, then broadcasts. getChange hands back the stored
 * request, and getUpdatedRequest swaps in a writable copy of it for the caller to edit. Diffs and
 * merges go field by field through TransferObjects, and markReadOnly freezes both nested objects
 * along with the response. DEFAULT, frozen at class load, is the empty instance that fresh fields
 * start from.
 */
package com.fenvetro.dxmarket.model.broadcast;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;
import com.fenvetro.mobtr.api.UpdateResponse;

import java.io.IOException;

/**
 * The broadcasts, a list of Broadcast.
 */
public class BroadcastsResponse extends UpdateResponse implements ElementContainer {
    public static final BroadcastsResponse DEFAULT = new BroadcastsResponse();

    static {
        DEFAULT.markReadOnly();
    }

    /**
     * Starts as the shared read-only request default, so it is replaced by a writableCopy before
     * any edit.
     */
    private BroadcastsRequest request = BroadcastsRequest.DEFAULT;
    private ElementList broadcasts = ElementList.EMPTY_LIST;

    public BroadcastsResponse() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(BroadcastsResponse copy) {
        super.copyFrom(copy);
        // The copy shares the request and list objects with this one; nothing is cloned.
        copy.request = request;
        copy.broadcasts = broadcasts;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // The order here must match writeTo field for field.
        request = (BroadcastsRequest) in.readCustomObject();
        broadcasts = (ElementList) in.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        // Each writeSerializable here pairs with a readCustomObject in readFrom, and the casts
        // there fail or pick the wrong field if the order changes on one side only.
        out.writeSerializable(request);
        out.writeSerializable(broadcasts);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        BroadcastsResponse other = (BroadcastsResponse) diff;
        // Each nested value is replaced by TransferObjects.difference against the other response's
        // value; addTo reverses this with coalesce on the same two fields.
        request = (BroadcastsRequest) TransferObjects.difference(request, other.request);
        broadcasts = (ElementList) TransferObjects.difference(broadcasts, other.broadcasts);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        BroadcastsResponse other = (BroadcastsResponse) diff;
        request = (BroadcastsRequest) TransferObjects.coalesce(request, other.request);
        broadcasts = (ElementList) TransferObjects.coalesce(broadcasts, other.broadcasts);
    }

    @Override
    public ChangeRequest getChange() {
        return request;
    }

    @Override
    public ChangeRequest getUpdatedRequest() {
        // Fails on a read-only response before the field is touched, so a frozen response keeps
        // its frozen request.
        checkWritable();
        // The writable copy replaces the field, so edits through it show up in getChange().
        request = (BroadcastsRequest) request.writableCopy();
        return request;
    }

    public ElementList getBroadcasts() {
        return broadcasts;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        BroadcastsResponse that = (BroadcastsResponse) o;
        if (request != null ? !request.equals(that.request) : that.request != null) return false;
        if (broadcasts != null ? !broadcasts.equals(that.broadcasts) : that.broadcasts != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (request != null ? request.hashCode() : 0);
        result = 31 * result + (broadcasts != null ? broadcasts.hashCode() : 0);
        return result;
    }

    @Override
    public boolean markReadOnly() {
        // When the base call returns false the nested objects are left as they are; otherwise the
        // request and the list are frozen too, so what getChange and getBroadcasts return is
        // frozen with the response.
        if (!super.markReadOnly()) return false;
        request.markReadOnly();
        broadcasts.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        BroadcastsResponse copy = new BroadcastsResponse();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "BroadcastsResponse{" + "request=" + request + ", " + "broadcasts=" + broadcasts + ", " + super.toString() + "}";
    }
}
