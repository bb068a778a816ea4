/*
 * Search request that holds a SearchType and a substring, with stream I/O, field-wise diff and
 * merge, equality and a frozen shared default. Stream I/O needs a count of at least 64. The class
 * has no setters, so within it the fields change only through readFrom, addTo, subtractFrom or
 * copyInto. isPersistent is true only while the request equals DEFAULT. QuotesSearchResponseTO
 * embeds one of these requests and starts from its DEFAULT.
 */
package com.fenvetro.dxmarket.quotes;

import com.fenvetro.dxmarket.position.SearchType;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class QuotesSearchRequestTO extends ChangeRequest implements ElementContainer {
    /**
     * Shared default, frozen by the static block and returned by emptyInstance.
     */
    public static final QuotesSearchRequestTO DEFAULT = new QuotesSearchRequestTO();
    private SearchType searchType;
    private String substring;

    static {
        (QuotesSearchRequestTO.DEFAULT).markReadOnly();
    }

    public QuotesSearchRequestTO() {
        super();
        // The substring starts as an empty string and the type as SearchType.DEFAULT.
        this.substring = "";
        this.searchType = SearchType.DEFAULT;
    }

    @Override
    public DiffableObject emptyInstance() {
        return (QuotesSearchRequestTO.DEFAULT);
    }

    /**
     * Copies the base state through copyFrom, then the two references, which end up shared rather
     * than duplicated.
     */
    protected void copyInto(QuotesSearchRequestTO to) {
        super.copyFrom(to);
        to.substring = this.substring;
        to.searchType = this.searchType;
    }

    @Override
    public void readFrom(TransferObjectInputStream ttt_0) throws IOException {
        int factoryCount = ttt_0.getFactoryCount();
        // A count below 64 aborts with InvalidObjectException before the base fields are read;
        // writeTo uses the same bound.
        if (factoryCount < 64) {
            throw new InvalidObjectException(("Unable to serialize/deserialize this class for protocol version " + factoryCount));
        }
        super.readFrom(ttt_0);
        // searchType is read as a custom object and substring as a plain string, in the order
        // writeTo emits them.
        this.searchType = (SearchType)((SearchType)ttt_0.readCustomObject());
        this.substring = ttt_0.readString();
    }

    @Override
    public void writeTo(SerializableOutputStream ttt_1) throws IOException {
        int registrySize = ttt_1.registrySize();
        if (registrySize < 64) {
            throw new InvalidObjectException(("Unable to serialize/deserialize this class for protocol version " + registrySize));
        }
        super.writeTo(ttt_1);
        ttt_1.writeSerializable(this.searchType);
        ttt_1.writeString(this.substring);
    }

    @Override
    protected void subtractFrom(DiffableObject difference) {
        super.subtractFrom(difference);
        // Casts the argument to QuotesSearchRequestTO, so another type throws ClassCastException,
        // and each field is paired only with its counterpart.
        this.searchType = (SearchType) TransferObjects.difference(this.searchType, (((QuotesSearchRequestTO)difference)).searchType);
        this.substring = (String) TransferObjects.difference(this.substring, (((QuotesSearchRequestTO)difference)).substring);
    }

    @Override
    protected void addTo(DiffableObject difference) {
        super.addTo(difference);
        this.searchType = (SearchType) TransferObjects.coalesce(this.searchType, (((QuotesSearchRequestTO)difference)).searchType);
        this.substring = (String) TransferObjects.coalesce(this.substring, (((QuotesSearchRequestTO)difference)).substring);
    }

    @Override
    public boolean isPersistent() {
        // True only when the base state, the type and the substring all equal DEFAULT's, so any
        // substring other than the empty one makes it false.
        return ((this.equals(QuotesSearchRequestTO.DEFAULT)));
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        QuotesSearchRequestTO that = (QuotesSearchRequestTO)((QuotesSearchRequestTO)obj);
        if (this.searchType != null ? !this.searchType.equals(that.searchType) : that.searchType != null) {
            return false;
        }
        if (this.substring != null ? !this.substring.equals(that.substring) : that.substring != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hashCode = super.hashCode();
        hashCode = 31 * hashCode + (this.searchType != null ? this.searchType.hashCode() : 0);
        // With base hash h, type hash t and substring hash s the result is 961*h + 31*t + s; for
        // substring "a", s is 97, giving 961*h + 31*t + 97.
        hashCode = 31 * hashCode + (this.substring != null ? this.substring.hashCode() : 0);
        return hashCode;
    }

    @Override
    public boolean markReadOnly() {
        // Besides the base, only searchType gets frozen here, because substring is a String and
        // has no markReadOnly.
        if (!super.markReadOnly()) {
            return false;
        }
        this.searchType.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        QuotesSearchRequestTO dup = new QuotesSearchRequestTO();
        this.copyInto(dup);
        return dup;
    }

    @Override
    public String toString() {
        return "QuotesSearchRequestTO{" + "searchType=" + this.searchType + ", " + "substring=" + this.substring + ", " + super.toString() + "}";
    }
}
