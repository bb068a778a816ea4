/*
 * Pairs a MiniChartRequest with the list of entries answering it, as a diffable update response.
 * Fields start at the request's DEFAULT and at the empty list. readFrom and writeTo move them
 * after the superclass state, and subtractFrom and addTo combine each with the matching field of
 * another response. getChange exposes the stored request, and getUpdatedRequest first replaces it
 * with a writable copy.
 */
package com.fenvetro.dxmarket.model.quotes;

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
 * Answer to a MiniChartRequest: the entries, a list of MiniChartTO, one per point and quote slot.
 */
public class MiniChartResponse extends UpdateResponse implements ElementContainer {
    /**
     * Empty instance returned by emptyInstance, frozen by the static block right after
     * construction.
     */
    public static final MiniChartResponse DEFAULT = new MiniChartResponse();

    static {
        DEFAULT.markReadOnly();
    }

    private MiniChartRequest request = MiniChartRequest.DEFAULT;
    private ElementList entries = ElementList.EMPTY_LIST;

    public MiniChartResponse() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * The copy receives the same request and entries references; nothing nested is cloned.
     */
    protected void copyInto(MiniChartResponse copy) {
        super.copyFrom(copy);
        copy.request = request;
        copy.entries = entries;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // The order here must match writeTo field for field.
        request = (MiniChartRequest) in.readCustomObject();
        entries = (ElementList) in.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(request);
        out.writeSerializable(entries);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        MiniChartResponse other = (MiniChartResponse) diff;
        // diff must be a MiniChartResponse or the cast throws ClassCastException; each field
        // becomes TransferObjects.difference with the matching field of diff.
        request = (MiniChartRequest) TransferObjects.difference(request, other.request);
        entries = (ElementList) TransferObjects.difference(entries, other.entries);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        MiniChartResponse other = (MiniChartResponse) diff;
        // Combines each field with the one in diff through TransferObjects.coalesce, in the same
        // order as subtractFrom.
        request = (MiniChartRequest) TransferObjects.coalesce(request, other.request);
        entries = (ElementList) TransferObjects.coalesce(entries, other.entries);
    }

    @Override
    public ChangeRequest getChange() {
        return request;
    }

    @Override
    public ChangeRequest getUpdatedRequest() {
        checkWritable();
        // The writable copy replaces the field, so edits through it show up in getChange().
        request = (MiniChartRequest) request.writableCopy();
        return request;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public ElementList getEntries() {
        return entries;
    }

    @Override
    public boolean equals(Object o) {
        // Reaches the cast only after super.equals accepted o; both fields use a null-safe
        // comparison.
        if (!super.equals(o)) return false;
        MiniChartResponse that = (MiniChartResponse) o;
        if (request != null ? !request.equals(that.request) : that.request != null) return false;
        if (entries != null ? !entries.equals(that.entries) : that.entries != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Hashes the same two fields as equals, in the same order, with the usual multiplier 31.
        result = 31 * result + (request != null ? request.hashCode() : 0);
        result = 31 * result + (entries != null ? entries.hashCode() : 0);
        return result;
    }

    @Override
    public boolean markReadOnly() {
        // Returns false without touching the fields when super.markReadOnly does; otherwise
        // freezes the request and the entries.
        if (!super.markReadOnly()) return false;
        request.markReadOnly();
        entries.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        // A fresh instance filled through copyInto, so it shares this response's request and
        // entries.
        MiniChartResponse copy = new MiniChartResponse();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "MiniChartResponse{" + "request=" + request + ", " + "entries=" + entries + ", " + super.toString() + "}";
    }
}
