/*
 * Holds the parameters of an instrument search as a request that can be diffed: a substring, a
 * SearchType, a dummy string, InstrumentCriteria and a SearchContext, each starting at a default.
 * Setters check writability before assigning, and most also reject null. Serialization works for
 * any protocol version and gates fields instead: searchType from 4, dummy from 5, and criteria and
 * context from 74, with substring always last. A frozen DEFAULT serves as the empty instance and
 * as the reference for isPersistent. markReadOnly also freezes the three non-string parts.
 */
package com.fenvetro.dxmarket.model;

import com.fenvetro.dxmarket.position.SearchType;
import com.fenvetro.dxmarket.search.InstrumentCriteria;
import com.fenvetro.dxmarket.search.SearchContext;
import com.fenvetro.dxmarket.search.SearchQuotesContext;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

public class InstrumentsRequestTO extends ChangeRequest implements ElementContainer {
    public static final InstrumentsRequestTO DEFAULT;

    static {
        DEFAULT = new InstrumentsRequestTO();

        DEFAULT.markReadOnly();
    }

    private String substring = "";
    /**
     * Starts at SearchType.DEFAULT. It travels only from protocol version 4 and is frozen together
     * with the request.
     */
    private SearchType searchType = SearchType.DEFAULT;
    private String dummy = "";
    private InstrumentCriteria instrumentCriteria = InstrumentCriteria.DEFAULT;
    /**
     * The field is typed SearchContext but starts at SearchQuotesContext.DEFAULT.
     */
    private SearchContext searchContext = SearchQuotesContext.DEFAULT;

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }


    /**
     * Writability is checked before the null check, so both must pass for the criteria to change.
     */
    public void setInstrumentCriteria(InstrumentCriteria instrumentCriteria) {
        checkWritable();
        requireNonNull(instrumentCriteria);
        this.instrumentCriteria = instrumentCriteria;
    }


    /**
     * Checks writability, then stores the given context as it is.
     */
    public void setSearchContext(SearchContext searchContext) {
        checkWritable();
        this.searchContext = searchContext;
    }

    /**
     * Copies references only, so the copy shares the criteria, context and search type objects
     * with this request.
     */
    protected void copyInto(InstrumentsRequestTO diffableObject) {
        super.copyFrom(diffableObject);
        InstrumentsRequestTO copy = (InstrumentsRequestTO) diffableObject;
        copy.substring = substring;
        copy.searchType = searchType;
        copy.dummy = dummy;
        copy.instrumentCriteria = instrumentCriteria;
        copy.searchContext = searchContext;
    }

    public void setSubstring(String substring) {
        checkWritable();
        requireNonNull(substring);
        this.substring = substring;
    }

    @Override
    public void readFrom(TransferObjectInputStream transferObjectInputStream) throws IOException {
        // Only substring is read for every version. For example, at version 60 the stream holds
        // the base state, dummy, searchType and substring, while criteria and context keep their
        // defaults.
        int version = transferObjectInputStream.getFactoryCount();
        super.readFrom(transferObjectInputStream);
        if (version >= 5)
            this.dummy = transferObjectInputStream.readString();
        if (version >= 74)
            this.instrumentCriteria = (InstrumentCriteria) transferObjectInputStream.readCustomObject();
        if (version >= 74)
            this.searchContext = (SearchContext) transferObjectInputStream.readCustomObject();
        if (version >= 4)
            this.searchType = (SearchType) transferObjectInputStream.readCustomObject();
        // Read unconditionally and last, matching the final write in writeTo.
        this.substring = transferObjectInputStream.readString();
    }

    @Override
    public void writeTo(SerializableOutputStream serializableOutputStream) throws IOException {
        // The version gates must match readFrom exactly. If a field is written for a version the
        // reader skips, every later field is read from the wrong position.
        int version = serializableOutputStream.registrySize();
        super.writeTo(serializableOutputStream);
        if (version >= 5)
            serializableOutputStream.writeString(this.dummy);
        if (version >= 74)
            serializableOutputStream.writeSerializable(this.instrumentCriteria);
        if (version >= 74)
            serializableOutputStream.writeSerializable(this.searchContext);
        if (version >= 4)
            serializableOutputStream.writeSerializable(this.searchType);
        serializableOutputStream.writeString(this.substring);
    }

    public void setDummy(String dummy) {
        checkWritable();
        requireNonNull(dummy);
        this.dummy = dummy;
    }

    @Override
    protected void subtractFrom(DiffableObject diffableObject) {
        InstrumentsRequestTO other = (InstrumentsRequestTO) diffableObject;
        this.substring = (String) TransferObjects.difference(this.substring, other.substring);
        this.instrumentCriteria = (InstrumentCriteria) TransferObjects.difference(this.instrumentCriteria, other.instrumentCriteria);
        this.searchContext = (SearchContext) TransferObjects.difference(this.searchContext, other.searchContext);
    }

    @Override
    protected void addTo(DiffableObject diffableObject) {
        InstrumentsRequestTO other = (InstrumentsRequestTO) diffableObject;
        this.substring = (String) TransferObjects.coalesce(this.substring, other.substring);
        this.instrumentCriteria = (InstrumentCriteria) TransferObjects.coalesce(this.instrumentCriteria, other.instrumentCriteria);
        this.searchContext = (SearchContext) TransferObjects.coalesce(this.searchContext, other.searchContext);
    }

    @Override
    public boolean isPersistent() {
        // True only when the base state and all five compared fields match DEFAULT.
        return equals(DEFAULT);
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        // The cast runs only after super.equals has accepted obj. All five fields are then
        // compared with null allowed on both sides.
        InstrumentsRequestTO that = (InstrumentsRequestTO) obj;
        if (this.dummy != null ? !this.dummy.equals(that.dummy) : that.dummy != null) {
            return false;
        }
        if (this.instrumentCriteria != null ? !this.instrumentCriteria.equals(that.instrumentCriteria) : that.instrumentCriteria != null) {
            return false;
        }
        if (this.searchContext != null ? !this.searchContext.equals(that.searchContext) : that.searchContext != null) {
            return false;
        }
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
        // Hashes the same five fields in the same order as equals. A null field adds 0.
        int hashCode = super.hashCode();
        hashCode = hashCode * 31 + (dummy != null ? dummy.hashCode() : 0);
        hashCode = hashCode * 31 + (instrumentCriteria != null ? instrumentCriteria.hashCode() : 0);
        hashCode = hashCode * 31 + (searchContext != null ? searchContext.hashCode() : 0);
        hashCode = hashCode * 31 + (searchType != null ? searchType.hashCode() : 0);
        hashCode = hashCode * 31 + (substring != null ? substring.hashCode() : 0);
        return hashCode;
    }

    @Override
    public boolean markReadOnly() {
        // Criteria, context and search type are frozen only when the base call returns true. The
        // two strings are immutable and need no freezing.
        boolean readOnly = super.markReadOnly();
        if (readOnly) {
            this.instrumentCriteria.markReadOnly();
            this.searchContext.markReadOnly();
            this.searchType.markReadOnly();
            return true;
        }
        return false;
    }

    @Override
    protected Object createInstance() {
        // Starts from a fresh default instance and overwrites it through copyInto.
        InstrumentsRequestTO instance = new InstrumentsRequestTO();
        copyInto(instance);
        return instance;
    }

    @Override
    public String toString() {
        // The labels for criteria and context carry a TO suffix that the field names lack, so
        // search log output by those labels.
        return "InstrumentsRequestTO{" + "dummy=" + dummy + ", " + "instrumentCriteriaTO=" + instrumentCriteria + ", " + "searchContextTO=" + searchContext + ", " + "searchType=" + searchType + ", " + "substring=" + substring + ", " + super.toString() + "}";
    }


}
