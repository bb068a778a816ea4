/*
 * A change request that searches for a query string within a SearchContext, with a toggle string
 * as its third field. Because equals, hashCode and subtractFrom all take the toggle into account,
 * flipping it makes a repeated search differ from the previous one even when query and context
 * match. Setters check writability and reject null. writeTo and readFrom move the inherited state,
 * then query, context and toggle in that order. isPersistent holds only while the request equals
 * DEFAULT, and markReadOnly freezes the search context with it.
 */
package com.fenvetro.dxmarket.model.moneytransfer.search;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Searches for the query in the search context; the toggle alternates so that a repeated request
 * differs.
 */
public class TransfersSearchRequest extends ChangeRequest implements ElementContainer {
    /**
     * Frozen in its static block and used both as the empty instance and as SearchUpdateObject's
     * starting request.
     */
    public static final TransfersSearchRequest DEFAULT = new TransfersSearchRequest();

    static {
        DEFAULT.markReadOnly();
    }

    private String query = "";
    /**
     * Begins at the base context's DEFAULT; setSearchContext accepts a subclass such as
     * CitySearchContext in its place.
     */
    private SearchContext searchContext = SearchContext.DEFAULT;
    private String toggle = "";

    public TransfersSearchRequest() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * References are shared, so a copy and this request point at the same search context object.
     */
    protected void copyInto(TransfersSearchRequest copy) {
        super.copyFrom(copy);
        copy.query = query;
        copy.searchContext = searchContext;
        copy.toggle = toggle;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // The order here must match writeTo field for field.
        query = in.readString();
        // The cast to SearchContext also accepts its subclasses, such as CitySearchContext or
        // BankBranchSearchContext.
        searchContext = (SearchContext) in.readCustomObject();
        toggle = in.readString();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeString(query);
        out.writeSerializable(searchContext);
        out.writeString(toggle);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        TransfersSearchRequest other = (TransfersSearchRequest) diff;
        query = (String) TransferObjects.difference(query, other.query);
        searchContext = (SearchContext) TransferObjects.difference(searchContext, other.searchContext);
        toggle = (String) TransferObjects.difference(toggle, other.toggle);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        TransfersSearchRequest other = (TransfersSearchRequest) diff;
        query = (String) TransferObjects.coalesce(query, other.query);
        searchContext = (SearchContext) TransferObjects.coalesce(searchContext, other.searchContext);
        toggle = (String) TransferObjects.coalesce(toggle, other.toggle);
    }

    @Override
    public boolean isPersistent() {
        return equals(DEFAULT);
    }

    public void setQuery(String query) {
        checkWritable();
        requireNonNull(query);
        this.query = query;
    }

    public void setSearchContext(SearchContext searchContext) {
        checkWritable();
        requireNonNull(searchContext);
        this.searchContext = searchContext;
    }

    public void setToggle(String toggle) {
        // Both checks precede the assignment; alternating between two values here, say "a" and
        // "b", is what makes a resent search unequal to the last one.
        checkWritable();
        requireNonNull(toggle);
        this.toggle = toggle;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        TransfersSearchRequest that = (TransfersSearchRequest) o;
        if (query != null ? !query.equals(that.query) : that.query != null) return false;
        if (searchContext != null ? !searchContext.equals(that.searchContext) : that.searchContext != null) return false;
        if (toggle != null ? !toggle.equals(that.toggle) : that.toggle != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (query != null ? query.hashCode() : 0);
        // The context's own hashCode is folded in, so for a CitySearchContext the country counts
        // as well.
        result = 31 * result + (searchContext != null ? searchContext.hashCode() : 0);
        result = 31 * result + (toggle != null ? toggle.hashCode() : 0);
        return result;
    }

    @Override
    public boolean markReadOnly() {
        if (!super.markReadOnly()) return false;
        // The three strings need no freezing; the context is frozen once the inherited call
        // returns true.
        searchContext.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        TransfersSearchRequest copy = new TransfersSearchRequest();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "TransfersSearchRequest{" + "query=" + query + ", " + "searchContext=" + searchContext + ", " + "toggle=" + toggle + ", " + super.toString() + "}";
    }
}
