package com.fenvetro.dxmarket.model.session.paging;

import com.fenvetro.dxmarket.model.common.base.LiveObjectData;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * The items that a PagedCursorRequest asked for.
 */
public class PagedCursorResponse extends LiveObjectData implements ElementContainer {
    public static final PagedCursorResponse DEFAULT = new PagedCursorResponse();

    static {
        DEFAULT.markReadOnly();
    }

    private PagedCursorRequest request = PagedCursorRequest.DEFAULT;

    public PagedCursorResponse() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(PagedCursorResponse copy) {
        super.copyFrom(copy);
        copy.request = request;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        int version = in.getFactoryCount();
        super.readFrom(in);
        request = (PagedCursorRequest) in.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        int version = out.registrySize();
        super.writeTo(out);
        out.writeSerializable(request);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        PagedCursorResponse other = (PagedCursorResponse) diff;
        request = (PagedCursorRequest) TransferObjects.difference(request, other.request);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        PagedCursorResponse other = (PagedCursorResponse) diff;
        request = (PagedCursorRequest) TransferObjects.coalesce(request, other.request);
    }

    @Override
    public ChangeRequest getRequest() {
        return request;
    }

    @Override
    public ChangeRequest mutableRequest() {
        return request = (PagedCursorRequest) request.writableCopy();
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        PagedCursorResponse that = (PagedCursorResponse) o;
        if (request != null ? !request.equals(that.request) : that.request != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (request != null ? request.hashCode() : 0);
        return result;
    }

    @Override
    public boolean markReadOnly() {
        if (!super.markReadOnly()) return false;
        request.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        PagedCursorResponse copy = new PagedCursorResponse();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "PagedCursorResponse{" + "request=" + request + ", " + super.toString() + "}";
    }
}
