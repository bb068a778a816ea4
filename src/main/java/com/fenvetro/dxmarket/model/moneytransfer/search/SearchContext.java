/*
 * Base search context that stores which kind of thing a money transfer search looks for, as a
 * SearchType, and is extended by the city and bank branch contexts. Those subclasses call
 * copyInto, readFrom, writeTo, subtractFrom, addTo, equals and hashCode here first, so type comes
 * before their own fields on the stream. markReadOnly also freezes the type value.
 */
package com.fenvetro.dxmarket.model.moneytransfer.search;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * What a money transfer search looks for.
 */
public class SearchContext extends DiffableObject implements ElementContainer {
    public static final SearchContext DEFAULT = new SearchContext();

    static {
        DEFAULT.markReadOnly();
    }

    /**
     * Starts at SearchType.DEFAULT; setType refuses null.
     */
    private SearchType type = SearchType.DEFAULT;

    public SearchContext() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(SearchContext copy) {
        // Copies the inherited state through copyStateTo before the type reference.
        super.copyStateTo(copy);
        copy.type = type;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // The object read must be a SearchType, or the cast throws ClassCastException.
        type = (SearchType) in.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(type);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        SearchContext other = (SearchContext) diff;
        type = (SearchType) TransferObjects.difference(type, other.type);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        SearchContext other = (SearchContext) diff;
        type = (SearchType) TransferObjects.coalesce(type, other.type);
    }

    public void setType(SearchType type) {
        checkWritable();
        requireNonNull(type);
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        SearchContext that = (SearchContext) o;
        if (type != null ? !type.equals(that.type) : that.type != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // E.g. super hash 2 and type hash 3 give 31*2+3 = 65.
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }

    @Override
    public boolean markReadOnly() {
        if (!super.markReadOnly()) return false;
        // type is frozen only when the inherited call returns true.
        type.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        // Makes a plain SearchContext, so the subclasses override createInstance to keep their
        // class and extra fields in a copy.
        SearchContext copy = new SearchContext();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "SearchContext{" + "type=" + type + ", " + super.toString() + "}";
    }
}
