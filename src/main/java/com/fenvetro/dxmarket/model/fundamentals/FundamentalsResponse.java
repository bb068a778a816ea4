/*
 * Pairs a FundamentalsRequest with the result list it produced, as an update response that can be
 * copied, serialized, diffed and frozen. The request field is the change that getChange reports,
 * and getUpdatedRequest swaps it for a writable copy that a caller can edit. Serialization, diffs
 * and equality take the base state first, then the request, then the results, and readFrom must
 * read them in that same order.
 */
package com.fenvetro.dxmarket.model.fundamentals;

import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;
import com.fenvetro.mobtr.api.UpdateResponse;

import java.io.IOException;

/**
 * Answer to a FundamentalsRequest.
 */
public class FundamentalsResponse extends UpdateResponse implements ElementContainer {
    public static final FundamentalsResponse DEFAULT = new FundamentalsResponse();

    static {
        DEFAULT.markReadOnly();
    }

    /**
     * Starts as the shared read-only FundamentalsRequest.DEFAULT, so it cannot be edited in place
     * until getUpdatedRequest replaces it with a writable copy.
     */
    private FundamentalsRequest request = FundamentalsRequest.DEFAULT;
    private ElementList results = ElementList.EMPTY_LIST;

    public FundamentalsResponse() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(FundamentalsResponse copy) {
        super.copyFrom(copy);
        // The copy gets the same request and results objects by reference, so freezing either
        // response calls markReadOnly on those same shared objects.
        copy.request = request;
        copy.results = results;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        request = (FundamentalsRequest) in.readCustomObject();
        // Read in the order writeTo writes them, request first and then results; swapping the two
        // would hand each cast the wrong object.
        results = (ElementList) in.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(request);
        out.writeSerializable(results);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        FundamentalsResponse other = (FundamentalsResponse) diff;
        request = (FundamentalsRequest) TransferObjects.difference(request, other.request);
        results = (ElementList) TransferObjects.difference(results, other.results);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        FundamentalsResponse other = (FundamentalsResponse) diff;
        request = (FundamentalsRequest) TransferObjects.coalesce(request, other.request);
        results = (ElementList) TransferObjects.coalesce(results, other.results);
    }

    public ElementList getResults() {
        return results;
    }

    @Override
    public ChangeRequest getChange() {
        return request;
    }

    @Override
    public ChangeRequest getUpdatedRequest() {
        // Checked before the field is replaced, so the swap below only happens on a response that
        // gets past checkWritable.
        checkWritable();
        // The writable copy replaces the field, so edits through it show up in getChange().
        request = (FundamentalsRequest) request.writableCopy();
        return request;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        FundamentalsResponse that = (FundamentalsResponse) o;
        if (request != null ? !request.equals(that.request) : that.request != null) return false;
        if (results != null ? !results.equals(that.results) : that.results != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (request != null ? request.hashCode() : 0);
        result = 31 * result + (results != null ? results.hashCode() : 0);
        return result;
    }

    @Override
    public boolean markReadOnly() {
        if (!super.markReadOnly()) return false;
        // The request and results are frozen only on the call where the base markReadOnly returns
        // true.
        request.markReadOnly();
        results.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        FundamentalsResponse copy = new FundamentalsResponse();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "FundamentalsResponse{" + "request=" + request + ", " + "results=" + results + ", " + super.toString() + "}";
    }
}
