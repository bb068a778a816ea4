/*
 * Change request naming the instruments whose quotes are wanted, stored as one ElementList. The
 * instance is serialized as the superclass state followed by that list. It diffs through
 * TransferObjects.difference and coalesce on the list. equals and hashCode use only the list, so
 * isPersistent holds exactly when the list equals the one held by the read-only DEFAULT.
 */
package com.fenvetro.dxmarket.model;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Requests quotes for particular instruments.
 */
public class QuotesRequest extends ChangeRequest implements ElementContainer {

    public static final QuotesRequest DEFAULT = new QuotesRequest();
    private ElementList instruments;

    static {
        DEFAULT.markReadOnly();
    }

    public QuotesRequest() {
        super();
        // Starts with the shared ElementList.EMPTY_LIST, keeping instruments non-null for equals,
        // hashCode and markReadOnly.
        instruments = ElementList.EMPTY_LIST;
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(QuotesRequest copy) {
        super.copyFrom(copy);
        ((QuotesRequest) copy).instruments = instruments;
    }

    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        instruments = (ElementList) in.readCustomObject();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(instruments);
    }

    protected void subtractFrom(DiffableObject changeObj) {
        QuotesRequest subtrahend = (QuotesRequest) changeObj;
        instruments = (ElementList) TransferObjects.difference(instruments, subtrahend.instruments);
    }

    /**
     * checkWritable runs first, so a read-only instance such as DEFAULT refuses the change before
     * the argument is checked; requireNonNull keeps the list non-null.
     */
    public void setInstruments(ElementList instruments) {
        checkWritable();
        requireNonNull(instruments);
        this.instruments = instruments;
    }

    protected void addTo(DiffableObject changeObj) {
        QuotesRequest addend = (QuotesRequest) changeObj;
        instruments = (ElementList) TransferObjects.coalesce(instruments, addend.instruments);
    }

    /**
     * For example, a request whose instruments list equals EMPTY_LIST equals DEFAULT, so this
     * returns true.
     */
    public boolean isPersistent() {
        return equals(DEFAULT);
    }

    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        QuotesRequest other = (QuotesRequest) obj;
        if (!instruments.equals(other.instruments)) return false;
        return true;
    }

    public int hashCode() {
        return instruments.hashCode();
    }

    /**
     * Unlike Quote, the list is marked read-only first and whatever super.markReadOnly() returns.
     */
    public boolean markReadOnly() {
        instruments.markReadOnly();
        return super.markReadOnly();
    }

    protected Object createInstance() {
        QuotesRequest copy = new QuotesRequest();
        copyInto(copy);
        return copy;
    }

    public String toString() {
        return "QuotesRequest{instruments=" + instruments + '}';
    }
}
