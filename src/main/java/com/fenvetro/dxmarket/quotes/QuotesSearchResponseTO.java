/*
 * Update response that pairs the QuotesSearchRequestTO it answers with an ElementList of quotes.
 * Stream I/O needs a count of at least 64 and writes the base state, then the list, then the
 * request, and readFrom consumes them in the same order. getChange returns the stored request,
 * while getUpdatedRequest replaces it with a writable copy first, so callers can edit the request
 * this response carries. Diff, merge, equals and hashCode visit both fields after the base
 * UpdateResponse, and markReadOnly freezes both along with the base.
 */
package com.fenvetro.dxmarket.quotes;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;
import com.fenvetro.mobtr.api.UpdateResponse;

import java.io.IOException;
import java.io.InvalidObjectException;

public class QuotesSearchResponseTO extends UpdateResponse implements ElementContainer {
    /**
     * Frozen in the static block; its request is QuotesSearchRequestTO.DEFAULT, whose class is
     * initialized when the constructor reads that field.
     */
    public static final QuotesSearchResponseTO DEFAULT = new QuotesSearchResponseTO();
    private QuotesSearchRequestTO request;
    private ElementList quotes;

    static {
        (QuotesSearchResponseTO.DEFAULT).markReadOnly();
    }

    public QuotesSearchResponseTO() {
        super();
        this.request = QuotesSearchRequestTO.DEFAULT;
        this.quotes = ElementList.EMPTY_LIST;
    }

    @Override
    public DiffableObject emptyInstance() {
        return (QuotesSearchResponseTO.DEFAULT);
    }

    /**
     * Shares both references with the copy, and getUpdatedRequest on the copy replaces only the
     * copy's own request.
     */
    protected void copyInto(QuotesSearchResponseTO to) {
        super.copyFrom(to);
        to.request = this.request;
        to.quotes = this.quotes;
    }

    @Override
    public void readFrom(TransferObjectInputStream ttt_0) throws IOException {
        int factoryCount = ttt_0.getFactoryCount();
        if (factoryCount < 64) {
            throw new InvalidObjectException(("Unable to serialize/deserialize this class for protocol version " + factoryCount));
        }
        super.readFrom(ttt_0);
        // Reading the list and then the request mirrors writeTo, so both methods have to change
        // together.
        this.quotes = (ElementList)((ElementList)ttt_0.readCustomObject());
        this.request = (QuotesSearchRequestTO)((QuotesSearchRequestTO)ttt_0.readCustomObject());
    }

    @Override
    public void writeTo(SerializableOutputStream ttt_1) throws IOException {
        int registrySize = ttt_1.registrySize();
        if (registrySize < 64) {
            throw new InvalidObjectException(("Unable to serialize/deserialize this class for protocol version " + registrySize));
        }
        super.writeTo(ttt_1);
        ttt_1.writeSerializable(this.quotes);
        ttt_1.writeSerializable(this.request);
    }

    @Override
    public ChangeRequest getChange() {
        // Returns whatever request is stored, and for a fresh response that is the frozen
        // QuotesSearchRequestTO.DEFAULT.
        return this.request;
    }

    @Override
    protected void subtractFrom(DiffableObject difference) {
        super.subtractFrom(difference);
        // The argument must be a QuotesSearchResponseTO or the cast throws, and the fields are
        // diffed pairwise.
        this.quotes = (ElementList) TransferObjects.difference(this.quotes, (((QuotesSearchResponseTO)difference)).quotes);
        this.request = (QuotesSearchRequestTO) TransferObjects.difference(this.request, (((QuotesSearchResponseTO)difference)).request);
    }

    @Override
    protected void addTo(DiffableObject difference) {
        super.addTo(difference);
        this.quotes = (ElementList) TransferObjects.coalesce(this.quotes, (((QuotesSearchResponseTO)difference)).quotes);
        this.request = (QuotesSearchRequestTO) TransferObjects.coalesce(this.request, (((QuotesSearchResponseTO)difference)).request);
    }

    @Override
    public ChangeRequest getUpdatedRequest() {
        // Checked first because the request field is reassigned on the next line.
        this.checkWritable();
        // Storing the copy means later edits through the returned object belong to this response,
        // and the previous request object is no longer referenced from here.
        this.request = (QuotesSearchRequestTO)((QuotesSearchRequestTO)this.request.writableCopy());
        return this.request;
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        QuotesSearchResponseTO that = (QuotesSearchResponseTO)((QuotesSearchResponseTO)obj);
        if (this.quotes != null ? !this.quotes.equals(that.quotes) : that.quotes != null) {
            return false;
        }
        if (this.request != null ? !this.request.equals(that.request) : that.request != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hashCode = super.hashCode();
        // With base hash h, list hash l and request hash r the result is 961*h + 31*l + r,
        // wrapping on int overflow, and a null field adds 0.
        hashCode = 31 * hashCode + (this.quotes != null ? this.quotes.hashCode() : 0);
        hashCode = 31 * hashCode + (this.request != null ? this.request.hashCode() : 0);
        return hashCode;
    }

    @Override
    public boolean markReadOnly() {
        // The list and the request are frozen only when the base freeze succeeds; otherwise the
        // method returns false and leaves both as they are.
        if (!super.markReadOnly()) {
            return false;
        }
        this.quotes.markReadOnly();
        this.request.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        QuotesSearchResponseTO dup = new QuotesSearchResponseTO();
        this.copyInto(dup);
        return dup;
    }

    @Override
    public String toString() {
        return "QuotesSearchResponseTO{" + "quotes=" + this.quotes + ", " + "request=" + this.request + ", " + super.toString() + "}";
    }
}
