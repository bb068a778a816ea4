/*
 * Update response that pairs the MultiQuoteDetailsRequest it answers with an ElementList of quote
 * details. getChange returns the stored request as it is, while getUpdatedRequest first replaces
 * it with a writable copy so the caller edits that copy rather than a frozen request such as
 * MultiQuoteDetailsRequest.DEFAULT. Stream I/O needs a count of at least 29 and carries the
 * details list before the request. Diff, merge, equality and hashing each handle both fields after
 * the base UpdateResponse, and the shared DEFAULT is frozen together with its nested list and
 * request.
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

public class MultiQuoteDetailsResponseTO extends UpdateResponse implements ElementContainer {
    /**
     * Frozen in the static block. Its constructor reads MultiQuoteDetailsRequest.DEFAULT, which
     * initializes that class and its own frozen default.
     */
    public static final MultiQuoteDetailsResponseTO DEFAULT = new MultiQuoteDetailsResponseTO();
    private MultiQuoteDetailsRequest request;
    private ElementList quoteDetails;

    static {
        (MultiQuoteDetailsResponseTO.DEFAULT).markReadOnly();
    }

    public MultiQuoteDetailsResponseTO() {
        super();
        this.request = MultiQuoteDetailsRequest.DEFAULT;
        this.quoteDetails = ElementList.EMPTY_LIST;
    }

    @Override
    public DiffableObject emptyInstance() {
        return (MultiQuoteDetailsResponseTO.DEFAULT);
    }

    /**
     * Both references are shared with the copy, and a later getUpdatedRequest on the copy replaces
     * only the copy's request.
     */
    protected void copyInto(MultiQuoteDetailsResponseTO to) {
        super.copyFrom(to);
        to.request = this.request;
        to.quoteDetails = this.quoteDetails;
    }

    @Override
    public void readFrom(TransferObjectInputStream ttt_0) throws IOException {
        int factoryCount = ttt_0.getFactoryCount();
        if (factoryCount < 29) {
            throw new InvalidObjectException(("Unable to serialize/deserialize this class for protocol version " + factoryCount));
        }
        super.readFrom(ttt_0);
        // quoteDetails comes off the stream before request, in the same order writeTo emits them.
        this.quoteDetails = (ElementList)((ElementList)ttt_0.readCustomObject());
        this.request = (MultiQuoteDetailsRequest)((MultiQuoteDetailsRequest)ttt_0.readCustomObject());
    }

    @Override
    public void writeTo(SerializableOutputStream ttt_1) throws IOException {
        int registrySize = ttt_1.registrySize();
        if (registrySize < 29) {
            throw new InvalidObjectException(("Unable to serialize/deserialize this class for protocol version " + registrySize));
        }
        super.writeTo(ttt_1);
        ttt_1.writeSerializable(this.quoteDetails);
        ttt_1.writeSerializable(this.request);
    }

    @Override
    protected void subtractFrom(DiffableObject difference) {
        super.subtractFrom(difference);
        // Each field is diffed only against the same field of the argument, which must itself be a
        // MultiQuoteDetailsResponseTO or the cast throws.
        this.quoteDetails = (ElementList) TransferObjects.difference(this.quoteDetails, (((MultiQuoteDetailsResponseTO)difference)).quoteDetails);
        this.request = (MultiQuoteDetailsRequest) TransferObjects.difference(this.request, (((MultiQuoteDetailsResponseTO)difference)).request);
    }

    @Override
    public ChangeRequest getChange() {
        // Returns the stored request unchanged, and for a fresh response that is the frozen
        // MultiQuoteDetailsRequest.DEFAULT; use getUpdatedRequest to get a request that can be
        // edited.
        return this.request;
    }

    @Override
    protected void addTo(DiffableObject difference) {
        super.addTo(difference);
        this.quoteDetails = (ElementList) TransferObjects.coalesce(this.quoteDetails, (((MultiQuoteDetailsResponseTO)difference)).quoteDetails);
        this.request = (MultiQuoteDetailsRequest) TransferObjects.coalesce(this.request, (((MultiQuoteDetailsResponseTO)difference)).request);
    }

    public ElementList getQuoteDetails() {
        return this.quoteDetails;
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        MultiQuoteDetailsResponseTO that = (MultiQuoteDetailsResponseTO)((MultiQuoteDetailsResponseTO)obj);
        if (this.quoteDetails != null ? !this.quoteDetails.equals(that.quoteDetails) : that.quoteDetails != null) {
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
        hashCode = 31 * hashCode + (this.quoteDetails != null ? this.quoteDetails.hashCode() : 0);
        hashCode = 31 * hashCode + (this.request != null ? this.request.hashCode() : 0);
        return hashCode;
    }

    @Override
    public ChangeRequest getUpdatedRequest() {
        // The response has to be writable, because the request field is reassigned on the next
        // line.
        this.checkWritable();
        // The copy replaces the stored request, so any edits made through the returned object
        // become part of this response.
        this.request = (MultiQuoteDetailsRequest)((MultiQuoteDetailsRequest)this.request.writableCopy());
        return this.request;
    }

    @Override
    public boolean markReadOnly() {
        // The list and the request are frozen only after the base freeze succeeds.
        if (!super.markReadOnly()) {
            return false;
        }
        this.quoteDetails.markReadOnly();
        this.request.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        MultiQuoteDetailsResponseTO dup = new MultiQuoteDetailsResponseTO();
        this.copyInto(dup);
        return dup;
    }

    @Override
    public String toString() {
        return "MultiQuoteDetailsResponseTO{" + "quoteDetails=" + this.quoteDetails + ", " + "request=" + this.request + ", " + super.toString() + "}";
    }
}
