/*
 * Change request that carries a single ElementList and supports stream I/O, field-wise diff and
 * merge against another request of the same class, equality and a frozen shared default. Stream
 * I/O needs a count of at least 29. A fresh request holds ElementList.EMPTY_LIST, and
 * setDetailsRequest replaces it only after a writable check and a non-null check. isPersistent is
 * true only while the request equals DEFAULT. createInstance and copyInto make duplicates that
 * share the list by reference.
 */
package com.fenvetro.dxmarket.quotes;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class MultiQuoteDetailsRequest extends ChangeRequest implements ElementContainer {
    /**
     * Frozen by the static block below and returned by emptyInstance; MultiQuoteDetailsResponseTO
     * also uses it as the initial request of every new response.
     */
    public static final MultiQuoteDetailsRequest DEFAULT = new MultiQuoteDetailsRequest();
    private ElementList detailsRequest;

    static {
        (MultiQuoteDetailsRequest.DEFAULT).markReadOnly();
    }

    public MultiQuoteDetailsRequest() {
        super();
        this.detailsRequest = ElementList.EMPTY_LIST;
    }

    @Override
    public DiffableObject emptyInstance() {
        return (MultiQuoteDetailsRequest.DEFAULT);
    }

    protected void copyInto(MultiQuoteDetailsRequest to) {
        // Copies the base state through copyFrom, passing the target as the argument, and then
        // shares the list reference with the target.
        super.copyFrom(to);
        to.detailsRequest = this.detailsRequest;
    }

    @Override
    public void readFrom(TransferObjectInputStream ttt_0) throws IOException {
        int factoryCount = ttt_0.getFactoryCount();
        // Both reading and writing reject a count below 29 with InvalidObjectException before any
        // base field is touched.
        if (factoryCount < 29) {
            throw new InvalidObjectException(("Unable to serialize/deserialize this class for protocol version " + factoryCount));
        }
        super.readFrom(ttt_0);
        this.detailsRequest = (ElementList)((ElementList)ttt_0.readCustomObject());
    }

    @Override
    public void writeTo(SerializableOutputStream ttt_1) throws IOException {
        int registrySize = ttt_1.registrySize();
        if (registrySize < 29) {
            throw new InvalidObjectException(("Unable to serialize/deserialize this class for protocol version " + registrySize));
        }
        super.writeTo(ttt_1);
        ttt_1.writeSerializable(this.detailsRequest);
    }

    @Override
    protected void subtractFrom(DiffableObject difference) {
        super.subtractFrom(difference);
        this.detailsRequest = (ElementList) TransferObjects.difference(this.detailsRequest, (((MultiQuoteDetailsRequest)difference)).detailsRequest);
    }

    /**
     * Runs the writable check first and rejects null, so detailsRequest stays non-null for equals,
     * hashCode and markReadOnly.
     */
    public void setDetailsRequest(ElementList detailsRequest) {
        this.checkWritable();
        this.requireNonNull(detailsRequest);
        this.detailsRequest = detailsRequest;
    }

    @Override
    protected void addTo(DiffableObject difference) {
        super.addTo(difference);
        this.detailsRequest = (ElementList) TransferObjects.coalesce(this.detailsRequest, (((MultiQuoteDetailsRequest)difference)).detailsRequest);
    }

    @Override
    public boolean isPersistent() {
        // True only when both the base state and the list equal DEFAULT's, so setting any list
        // that differs from EMPTY_LIST makes this false.
        return ((this.equals(MultiQuoteDetailsRequest.DEFAULT)));
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        MultiQuoteDetailsRequest that = (MultiQuoteDetailsRequest)((MultiQuoteDetailsRequest)obj);
        if (this.detailsRequest != null ? !this.detailsRequest.equals(that.detailsRequest) : that.detailsRequest != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hashCode = super.hashCode();
        hashCode = 31 * hashCode + (this.detailsRequest != null ? this.detailsRequest.hashCode() : 0);
        return hashCode;
    }

    @Override
    public boolean markReadOnly() {
        // Freezes the list only when the base freeze succeeds; a false result from the base leaves
        // the list untouched.
        if (!super.markReadOnly()) {
            return false;
        }
        this.detailsRequest.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        MultiQuoteDetailsRequest dup = new MultiQuoteDetailsRequest();
        this.copyInto(dup);
        return dup;
    }

    @Override
    public String toString() {
        // The text shows only the list, and no base-class string is appended.
        return "MultiQuoteDetailsRequest{" + "detailsRequest=" + this.detailsRequest + "}";
    }
}
