/*
 * Holds the server's answer on the account change feed: an int index and the IndexedPayload
 * request it answers, as a diffable, serializable response. Field order in readFrom and writeTo
 * must match. subtractFrom and addTo treat the int with subtract and add, and the request with
 * difference and coalesce. getUpdatedRequest hands out a writable copy of the request and stores
 * it back into this response; the frozen DEFAULT is the empty instance.
 */
package com.fenvetro.dxmarket.model.account;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;
import com.fenvetro.mobtr.api.UpdateResponse;

import java.io.IOException;

/**
 * Answer of the account change feed: the index the server has taken as selected, and the
 * request it answers.
 */
public class AccountChangeResponse extends UpdateResponse implements ElementContainer {
    /**
     * DEFAULT is created before the instance fields below are declared, but instance initializers
     * run inside the constructor. Its request is therefore already IndexedPayload.DEFAULT when the
     * static block's markReadOnly cascades to it.
     */
    public static final AccountChangeResponse DEFAULT = new AccountChangeResponse();

    static {
        DEFAULT.markReadOnly();
    }

    /**
     * Holds 0, Java's default value, until readFrom takes the value sent on the stream.
     */
    private int index;
    private IndexedPayload request = IndexedPayload.DEFAULT;

    public AccountChangeResponse() {
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyTo(AccountChangeResponse target) {
        super.copyStateTo(target);
        target.index = index;
        target.request = request;
    }

    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // Reads the index before the request, the same order writeTo uses.
        index = in.readInt();
        request = (IndexedPayload) in.readCustomObject();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeInt(index);
        out.writeSerializable(request);
    }

    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        AccountChangeResponse that = (AccountChangeResponse) other;
        index = TransferObjects.subtract(index, that.index);
        request = (IndexedPayload) TransferObjects.difference(request, that.request);
    }

    protected void addTo(DiffableObject other) {
        super.addTo(other);
        AccountChangeResponse that = (AccountChangeResponse) other;
        index = TransferObjects.add(index, that.index);
        request = (IndexedPayload) TransferObjects.coalesce(request, that.request);
    }

    public int getIndex() {
        return index;
    }

    public ChangeRequest getChange() {
        return request;
    }

    public ChangeRequest getUpdatedRequest() {
        // Checks writability first, then replaces the stored request with its writable copy and
        // returns it, so the caller's edits stay in this response.
        checkWritable();
        request = (IndexedPayload) request.writableCopy();
        return request;
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) {
            return false;
        }
        AccountChangeResponse that = (AccountChangeResponse) o;
        if (index != that.index) {
            return false;
        }
        if (request != null ? !request.equals(that.request) : that.request != null) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + index;
        result = 31 * result + (request != null ? request.hashCode() : 0);
        return result;
    }

    public boolean markReadOnly() {
        // The request is the only nested object here, so it is the one frozen along with this
        // response.
        if (super.markReadOnly()) {
            request.markReadOnly();
            return true;
        }
        return false;
    }

    protected Object createInstance() {
        AccountChangeResponse copy = new AccountChangeResponse();
        copyTo(copy);
        return copy;
    }

    public String toString() {
        return "AccountChangeResponse{" + "index=" + index + ", " + "request=" + request + ", " + super.toString() + "}";
    }
}
