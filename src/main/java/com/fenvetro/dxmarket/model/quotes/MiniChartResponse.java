package com.fenvetro.dxmarket.model.quotes;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;
import com.fenvetro.mobtr.api.UpdateResponse;

import java.io.IOException;

/**
 * Answer to a MiniChartRequest.
 */
public class MiniChartResponse extends UpdateResponse implements ElementContainer {
    public static final MiniChartResponse DEFAULT = new MiniChartResponse();

    static {
        DEFAULT.markReadOnly();
    }

    private MiniChartRequest request = MiniChartRequest.DEFAULT;

    public MiniChartResponse() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(MiniChartResponse copy) {
        super.copyFrom(copy);
        copy.request = request;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        int version = in.getFactoryCount();
        super.readFrom(in);
        request = (MiniChartRequest) in.readCustomObject();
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
        MiniChartResponse other = (MiniChartResponse) diff;
        request = (MiniChartRequest) TransferObjects.difference(request, other.request);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        MiniChartResponse other = (MiniChartResponse) diff;
        request = (MiniChartRequest) TransferObjects.coalesce(request, other.request);
    }

    @Override
    public ChangeRequest getChange() {
        return request;
    }

    @Override
    public ChangeRequest getUpdatedRequest() {
        // The writable copy replaces the field, so edits through it show up in getChange().
        request = (MiniChartRequest) request.writableCopy();
        return request;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        MiniChartResponse that = (MiniChartResponse) o;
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
        MiniChartResponse copy = new MiniChartResponse();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "MiniChartResponse{" + "request=" + request + ", " + super.toString() + "}";
    }
}
