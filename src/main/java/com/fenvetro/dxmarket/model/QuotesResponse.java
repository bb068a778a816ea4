/*
 * Response pairing a QuotesRequest with the resulting list of quotes and an error record. After
 * the superclass state, error, quotes and request are written and read in that order. During
 * diffing, the request is merged with mergeWith in subtractFrom and updated in place with
 * applyFrom in addTo, while quotes and error use difference and coalesce. getChange exposes the
 * current request, and getUpdatedRequest swaps in a writable copy of it.
 */
package com.fenvetro.dxmarket.model;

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
 * Provides quotes corresponding to a particular request.
 */
public class QuotesResponse extends UpdateResponse implements ElementContainer {

    public static final QuotesResponse DEFAULT = new QuotesResponse();
    private QuotesRequest request;
    private ElementList quotes;
    private ErrorInfo error;

    static {
        DEFAULT.markReadOnly();
    }

    public QuotesResponse() {
        super();
        request = QuotesRequest.DEFAULT;
        quotes = ElementList.EMPTY_LIST;
        // All three fields start at shared defaults, so equals, hashCode and markReadOnly can
        // dereference them without null checks.
        error = ErrorInfo.INSTANCE;
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(QuotesResponse copy) {
        super.copyFrom(copy);
        ((QuotesResponse) copy).request = request;
        ((QuotesResponse) copy).quotes = quotes;
        ((QuotesResponse) copy).error = error;
    }

    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        error = (ErrorInfo) in.readCustomObject();
        quotes = (ElementList) in.readCustomObject();
        request = (QuotesRequest) in.readCustomObject();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(error);
        out.writeSerializable(quotes);
        out.writeSerializable(request);
    }

    protected void subtractFrom(DiffableObject changeObj) {
        QuotesResponse subtrahend = (QuotesResponse) changeObj;
        // The request is not diffed here: it is replaced by whatever request.mergeWith returns.
        request = (QuotesRequest) request.mergeWith(subtrahend.request);
        quotes = (ElementList) TransferObjects.difference(quotes, subtrahend.quotes);
        error = (ErrorInfo) TransferObjects.difference(error, subtrahend.error);
    }

    protected void addTo(DiffableObject changeObj) {
        QuotesResponse addend = (QuotesResponse) changeObj;
        // applyFrom changes the current request object itself rather than reassigning the field.
        // Since copyInto shares the request reference, any copy holding the same object sees the
        // change.
        request.applyFrom(addend.request);
        quotes = (ElementList) TransferObjects.coalesce(quotes, addend.quotes);
        error = (ErrorInfo) TransferObjects.coalesce(error, addend.error);
    }

    public ChangeRequest getChange() {
        return request;
    }

    public ChangeRequest getUpdatedRequest() {
        // Refuses on a read-only response. Otherwise it stores a writable copy in the field and
        // returns it, so the caller's edits go to this response's own request and not to a shared
        // one.
        checkWritable();
        return request = (QuotesRequest) request.writableCopy();
    }

    public ElementList getQuotes() {
        return quotes;
    }

    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        QuotesResponse other = (QuotesResponse) obj;
        if (!quotes.equals(other.quotes)) return false;
        if (!error.equals(other.error)) return false;
        if (!request.equals(other.request)) return false;
        return true;
    }

    public int hashCode() {
        int result = request.hashCode();
        result = result * 31 + quotes.hashCode();
        result = result * 31 + error.hashCode();
        return result;
    }

    /**
     * Marks quotes and request only after super.markReadOnly() returns true; error is not marked
     * here.
     */
    public boolean markReadOnly() {
        if (super.markReadOnly()) {
            quotes.markReadOnly();
            request.markReadOnly();
            return true;
        } else {
            return false;
        }
    }

    protected Object createInstance() {
        QuotesResponse copy = new QuotesResponse();
        copyInto(copy);
        return copy;
    }

    public String toString() {
        return "QuotesResponse{request=" + request + ", quotes=" + quotes + ", error=" + error + '}';
    }
}
