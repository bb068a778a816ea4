/*
 * Holds one string filter on top of the ChangeRequest base state, writes and reads it after the
 * base fields, and diffs or merges it against another request. A shared read-only DEFAULT serves
 * as the empty instance and as the yardstick for isPersistent. Writable instances come from
 * createInstance, which copies the base state and the filter through copyInto.
 */
package com.fenvetro.dxmarket.model.broadcast;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Asks for the broadcasts; the filter alternates so that a repeated request differs.
 */
public class BroadcastsRequest extends ChangeRequest implements ElementContainer {
    /**
     * Shared by every caller, so it is frozen in the static block right after creation; setFilter
     * on it fails in checkWritable.
     */
    public static final BroadcastsRequest DEFAULT = new BroadcastsRequest();

    static {
        DEFAULT.markReadOnly();
    }

    private String filter = "";

    public BroadcastsRequest() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Copies the reference, not the contents, which is enough for filter because a String cannot
     * change.
     */
    protected void copyInto(BroadcastsRequest copy) {
        super.copyFrom(copy);
        copy.filter = filter;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        filter = in.readString();
    }

    /**
     * The filter goes after the base fields, and readFrom reads it in the same place; a field
     * added to the class needs lines in both, and in subtractFrom, addTo, equals and hashCode.
     */
    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeString(filter);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        BroadcastsRequest other = (BroadcastsRequest) diff;
        filter = (String) TransferObjects.difference(filter, other.filter);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        BroadcastsRequest other = (BroadcastsRequest) diff;
        filter = (String) TransferObjects.coalesce(filter, other.filter);
    }

    /**
     * True only when the request equals DEFAULT, that is with the empty filter and base state
     * equal to the default's.
     */
    @Override
    public boolean isPersistent() {
        return equals(DEFAULT);
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        checkWritable();
        // Null is refused so the field always holds a string, starting from the empty one.
        requireNonNull(filter);
        this.filter = filter;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        BroadcastsRequest that = (BroadcastsRequest) o;
        if (filter != null ? !filter.equals(that.filter) : that.filter != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // An empty filter hashes to 0, so the default's hash is 31 times the base hash.
        result = 31 * result + (filter != null ? filter.hashCode() : 0);
        return result;
    }

    @Override
    protected Object createInstance() {
        BroadcastsRequest copy = new BroadcastsRequest();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "BroadcastsRequest{" + "filter=" + filter + ", " + super.toString() + "}";
    }
}
