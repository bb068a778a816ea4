/*
 * Holds a request id and an integer version on top of the DiffableObject state, and adds both to
 * the stream after the base fields. Setters call checkWritable before they assign, so a read-only
 * instance rejects changes. equals and hashCode add nothing to the base class's result, so id and
 * version play no part in them.
 */
package com.fenvetro.mobtr.api;

import java.io.IOException;

/**
 * Base class for change requests identified by a request id and a request version.
 */
public abstract class ChangeRequest extends DiffableObject implements ElementContainer {
    /**
     * Starts as the empty string so a new request has a non-null id until one is set or read.
     */
    protected String requestId = "";
    private int requestVersion;

    protected void copyFrom(ChangeRequest from) {
        super.applyFrom(from);
        ChangeRequest to = (ChangeRequest) from;
        to.requestId = requestId;
        to.requestVersion = requestVersion;
    }

    /**
     * The name subclasses' copy methods call copyFrom by.
     */
    protected void copyTo(ChangeRequest to) {
        copyFrom(to);
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        // Must mirror writeTo exactly: base fields, then id, then version. The id can come back
        // null if the stream holds the -1 length marker.
        super.readFrom(in);
        requestId = in.readString();
        requestVersion = in.readInt();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        // Changing this order or adding a field here also requires the same change in readFrom, or
        // every later read is misaligned.
        super.writeTo(out);
        out.writeString(requestId);
        out.writeInt(requestVersion);
    }

    @Override
    protected void subtractFrom(DiffableObject other) {
    }

    /**
     * Sets a version of this request.
     */
    public void setRequestVersion(int requestVersion) {
        checkWritable();
        this.requestVersion = requestVersion;
    }

    @Override
    protected void addTo(DiffableObject other) {
    }

    public abstract boolean isPersistent();

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        checkWritable();
        // getClass on a null argument throws NullPointerException before the field is touched, so
        // a null id is refused and the old value kept.
        requestId.getClass();
        this.requestId = requestId;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        return result;
    }

    public int getRequestVersion() {
        return requestVersion;
    }

    public boolean isMultiPart() {
        return false;
    }

    @Override
    protected Object createInstance() {
        return null;
    }

    @Override
    public String toString() {
        return "ChangeRequest{" +
                "id=" + requestId +
                ", requestVersion=" + requestVersion +
                ", " + super.toString() +
                '}';
    }
}
