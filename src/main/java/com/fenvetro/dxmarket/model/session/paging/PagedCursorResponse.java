/*
 * Pairs a PagedCursorRequest with an ElementList of metrics as live object data in the transfer
 * framework. getRequest hands out the stored request, while mutableRequest replaces it with a
 * writable copy and returns that, so edits reach this response. Both fields start at shared
 * read-only defaults, are streamed request first, are shared by reference with copies and are
 * marked read-only with the response. subtractFrom and addTo apply difference and coalesce to each
 * field against the same field of another response.
 */
package com.fenvetro.dxmarket.model.session.paging;

import com.fenvetro.dxmarket.model.common.base.LiveObjectData;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * The items that a PagedCursorRequest asked for, with the metrics of their categories, a list of
 * CategoryMetrics.
 */
public class PagedCursorResponse extends LiveObjectData implements ElementContainer {
    /**
     * Returned by emptyInstance to every caller and marked read-only by the static block below.
     */
    public static final PagedCursorResponse DEFAULT = new PagedCursorResponse();

    static {
        DEFAULT.markReadOnly();
    }

    /**
     * Starts as PagedCursorRequest.DEFAULT, the shared read-only request, until readFrom or
     * mutableRequest replaces it.
     */
    private PagedCursorRequest request = PagedCursorRequest.DEFAULT;
    /**
     * readFrom casts this only to ElementList, so nothing here checks the element type.
     */
    private ElementList metrics = ElementList.EMPTY_LIST;

    public PagedCursorResponse() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(PagedCursorResponse copy) {
        // Both fields are copied by reference, so a copy shares the request and list with this
        // response until mutableRequest swaps the copy's request.
        super.copyFrom(copy);
        copy.request = request;
        copy.metrics = metrics;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // The order here must match writeTo field for field.
        request = (PagedCursorRequest) in.readCustomObject();
        // The list is reassigned from the stream rather than filled in place.
        metrics = (ElementList) in.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(request);
        out.writeSerializable(metrics);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        PagedCursorResponse other = (PagedCursorResponse) diff;
        // diff must be a PagedCursorResponse; its request and list are each taken through
        // difference against the matching field.
        request = (PagedCursorRequest) TransferObjects.difference(request, other.request);
        metrics = (ElementList) TransferObjects.difference(metrics, other.metrics);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        PagedCursorResponse other = (PagedCursorResponse) diff;
        request = (PagedCursorRequest) TransferObjects.coalesce(request, other.request);
        metrics = (ElementList) TransferObjects.coalesce(metrics, other.metrics);
    }

    @Override
    public ChangeRequest getRequest() {
        // Returns the stored object, not a copy, so this is the read-only DEFAULT request until it
        // is replaced.
        return request;
    }

    @Override
    public ChangeRequest mutableRequest() {
        // Assignment and return happen in one expression, so afterwards getRequest returns the
        // same writable object the caller received.
        return request = (PagedCursorRequest) request.writableCopy();
    }

    public ElementList getMetrics() {
        return metrics;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        PagedCursorResponse that = (PagedCursorResponse) o;
        if (request != null ? !request.equals(that.request) : that.request != null) return false;
        if (metrics != null ? !metrics.equals(that.metrics) : that.metrics != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Hashes request then metrics, the same order equals uses.
        result = 31 * result + (request != null ? request.hashCode() : 0);
        result = 31 * result + (metrics != null ? metrics.hashCode() : 0);
        return result;
    }

    @Override
    public boolean markReadOnly() {
        // When the base call returns false, nothing nested is marked. Otherwise the current
        // request, including one installed by mutableRequest, and the metrics list are marked too.
        if (!super.markReadOnly()) return false;
        request.markReadOnly();
        metrics.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        // The new response shares request and metrics with this one through copyInto.
        PagedCursorResponse copy = new PagedCursorResponse();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "PagedCursorResponse{" + "request=" + request + ", " + "metrics=" + metrics + ", " + super.toString() + "}";
    }
}
