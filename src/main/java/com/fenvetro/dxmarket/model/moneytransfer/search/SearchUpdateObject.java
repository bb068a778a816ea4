/*
 * Carries a transfers search request, a loading flag and the list of results as one update
 * response that can be streamed, diffed and frozen. getChange hands back the request, and
 * getUpdatedRequest swaps in a writable copy of it so edits land on this object. writeTo and
 * readFrom move the inherited state, then request, loading and results in that order. markReadOnly
 * freezes the request and the results together with the object. DEFAULT, frozen in its static
 * block, is the empty instance.
 */
package com.fenvetro.dxmarket.model.moneytransfer.search;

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
 * The results of a TransfersSearchRequest, or loading while they are not there yet.
 */
public class SearchUpdateObject extends UpdateResponse implements ElementContainer {
    /**
     * Frozen once the static block runs, then shared through emptyInstance.
     */
    public static final SearchUpdateObject DEFAULT = new SearchUpdateObject();

    static {
        DEFAULT.markReadOnly();
    }

    /**
     * Starts at the request's DEFAULT until getUpdatedRequest replaces it with a writable copy.
     */
    private TransfersSearchRequest request = TransfersSearchRequest.DEFAULT;
    /**
     * False by default; copyInto and readFrom carry it across.
     */
    private boolean loading;
    private ElementList results = ElementList.EMPTY_LIST;

    public SearchUpdateObject() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(SearchUpdateObject copy) {
        // Copies references, so the copy shares request and results with this object, while
        // loading is copied by value.
        super.copyFrom(copy);
        copy.request = request;
        copy.loading = loading;
        copy.results = results;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // The order here must match writeTo field for field.
        request = (TransfersSearchRequest) in.readCustomObject();
        loading = in.readBoolean();
        results = (ElementList) in.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(request);
        out.writeBoolean(loading);
        out.writeSerializable(results);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        SearchUpdateObject other = (SearchUpdateObject) diff;
        request = (TransfersSearchRequest) TransferObjects.difference(request, other.request);
        results = (ElementList) TransferObjects.difference(results, other.results);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        SearchUpdateObject other = (SearchUpdateObject) diff;
        request = (TransfersSearchRequest) TransferObjects.coalesce(request, other.request);
        results = (ElementList) TransferObjects.coalesce(results, other.results);
    }

    @Override
    public ChangeRequest getChange() {
        return request;
    }

    @Override
    public ChangeRequest getUpdatedRequest() {
        // Runs before the field is reassigned, so a read-only object keeps its request.
        checkWritable();
        // The writable copy replaces the field, so edits through it show up in getChange().
        request = (TransfersSearchRequest) request.writableCopy();
        return request;
    }

    public boolean isLoading() {
        return loading;
    }

    public ElementList getResults() {
        return results;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        SearchUpdateObject that = (SearchUpdateObject) o;
        if (request != null ? !request.equals(that.request) : that.request != null) return false;
        // loading is compared too, so a loading object and a finished one with equal request and
        // results are unequal.
        if (loading != that.loading) return false;
        if (results != null ? !results.equals(that.results) : that.results != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (request != null ? request.hashCode() : 0);
        // Booleans add 1 or 0, e.g. super 1, request 2, loading true and results 3 give
        // ((31*1+2)*31+1)*31+3 = 31747.
        result = 31 * result + (loading ? 1 : 0);
        result = 31 * result + (results != null ? results.hashCode() : 0);
        return result;
    }

    @Override
    public boolean markReadOnly() {
        // request and results are frozen only after the inherited call returns true.
        if (!super.markReadOnly()) return false;
        request.markReadOnly();
        results.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        SearchUpdateObject copy = new SearchUpdateObject();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "SearchUpdateObject{" + "request=" + request + ", " + "loading=" + loading + ", " + "results=" + results + ", " + super.toString() + "}";
    }
}
