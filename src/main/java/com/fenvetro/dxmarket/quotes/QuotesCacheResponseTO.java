/*
 * Update response that pairs the QuotesCacheRequestTO it answers with an ElementList of quotes.
 * Each stream read or write first checks for a count of at least 30, then handles the base state,
 * the list and the request in that order. getChange returns the stored request, while
 * getUpdatedRequest stores and returns a writable copy, so edits go to that copy rather than to
 * the frozen QuotesCacheRequestTO.DEFAULT a fresh response starts with. Diff, merge, equals and
 * hashCode treat the two fields pairwise after the base UpdateResponse, and markReadOnly freezes
 * both together with the base.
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

public class QuotesCacheResponseTO extends UpdateResponse implements ElementContainer {
    /**
     * Frozen in the static block together with its nested list and request; emptyInstance returns
     * this same object.
     */
    public static final QuotesCacheResponseTO DEFAULT = new QuotesCacheResponseTO();
    private QuotesCacheRequestTO request;
    private ElementList quotesList;

    static {
        (QuotesCacheResponseTO.DEFAULT).markReadOnly();
    }

    public QuotesCacheResponseTO() {
        super();
        this.request = QuotesCacheRequestTO.DEFAULT;
        this.quotesList = ElementList.EMPTY_LIST;
    }

    @Override
    public DiffableObject emptyInstance() {
        return (QuotesCacheResponseTO.DEFAULT);
    }

    /**
     * References are shared, so the copy and the source hold the same list and request until one
     * of them replaces a field.
     */
    protected void copyInto(QuotesCacheResponseTO to) {
        super.copyFrom(to);
        to.request = this.request;
        to.quotesList = this.quotesList;
    }

    @Override
    public void readFrom(TransferObjectInputStream ttt_0) throws IOException {
        int factoryCount = ttt_0.getFactoryCount();
        if (factoryCount < 30) {
            throw new InvalidObjectException(("Unable to serialize/deserialize this class for protocol version " + factoryCount));
        }
        super.readFrom(ttt_0);
        // The list comes before the request here, as it does in writeTo; changing one order
        // without the other would misread the stream.
        this.quotesList = (ElementList)((ElementList)ttt_0.readCustomObject());
        this.request = (QuotesCacheRequestTO)((QuotesCacheRequestTO)ttt_0.readCustomObject());
    }

    @Override
    public void writeTo(SerializableOutputStream ttt_1) throws IOException {
        int registrySize = ttt_1.registrySize();
        if (registrySize < 30) {
            throw new InvalidObjectException(("Unable to serialize/deserialize this class for protocol version " + registrySize));
        }
        super.writeTo(ttt_1);
        ttt_1.writeSerializable(this.quotesList);
        ttt_1.writeSerializable(this.request);
    }

    @Override
    protected void subtractFrom(DiffableObject difference) {
        super.subtractFrom(difference);
        // The argument must be a QuotesCacheResponseTO or the cast throws ClassCastException, and
        // each field is diffed only with its counterpart.
        this.quotesList = (ElementList) TransferObjects.difference(this.quotesList, (((QuotesCacheResponseTO)difference)).quotesList);
        this.request = (QuotesCacheRequestTO) TransferObjects.difference(this.request, (((QuotesCacheResponseTO)difference)).request);
    }

    @Override
    public ChangeRequest getChange() {
        // Can return a read-only request, such as the frozen default that the constructor sets.
        return this.request;
    }

    @Override
    protected void addTo(DiffableObject difference) {
        super.addTo(difference);
        this.quotesList = (ElementList) TransferObjects.coalesce(this.quotesList, (((QuotesCacheResponseTO)difference)).quotesList);
        this.request = (QuotesCacheRequestTO) TransferObjects.coalesce(this.request, (((QuotesCacheResponseTO)difference)).request);
    }

    public ElementList getQuotesList() {
        return this.quotesList;
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        QuotesCacheResponseTO that = (QuotesCacheResponseTO)((QuotesCacheResponseTO)obj);
        if (this.quotesList != null ? !this.quotesList.equals(that.quotesList) : that.quotesList != null) {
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
        hashCode = 31 * hashCode + (this.quotesList != null ? this.quotesList.hashCode() : 0);
        hashCode = 31 * hashCode + (this.request != null ? this.request.hashCode() : 0);
        return hashCode;
    }

    @Override
    public ChangeRequest getUpdatedRequest() {
        // Checked first because the request field is reassigned on the next line.
        this.checkWritable();
        this.request = (QuotesCacheRequestTO)((QuotesCacheRequestTO)this.request.writableCopy());
        return this.request;
    }

    @Override
    public boolean markReadOnly() {
        // The children are frozen only when the base freeze succeeds; otherwise the method returns
        // false and leaves them as they are.
        if (!super.markReadOnly()) {
            return false;
        }
        this.quotesList.markReadOnly();
        this.request.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        QuotesCacheResponseTO dup = new QuotesCacheResponseTO();
        this.copyInto(dup);
        return dup;
    }

    @Override
    public String toString() {
        return "QuotesCacheResponseTO{" + "quotesList=" + this.quotesList + ", " + "request=" + this.request + ", " + super.toString() + "}";
    }
}
