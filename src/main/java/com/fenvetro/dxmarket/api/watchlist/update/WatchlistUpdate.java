/*
 * Holds one ChangeRequest against the watchlists, built through the setters and then serialized,
 * diffed and merged. Each setter checks writability, and the setFilter variants and setFilterSpec
 * also reject nulls before storing. readFrom and writeTo use one fixed field order and both reject
 * protocol numbers below 76. subtractFrom and addTo combine requests field by field with
 * TransferObjects difference and coalesce. markReadOnly freezes the nested objects as well, and
 * isPersistent is true only for a request equal to the empty DEFAULT.
 */
package com.fenvetro.dxmarket.api.watchlist.update;

import com.fenvetro.dxmarket.watchlist.WatchlistIdTO;
import com.fenvetro.dxmarket.watchlist.WatchlistTO;
import com.fenvetro.dxmarket.watchlist.update.WatchlistRef;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

/**
 * A change request on the watchlists subscription, sent by the watchlist actions: the watchlist to
 * create with its symbols (setRef), the watchlist to remove (filterSpec), the watchlist to select
 * (filter), and with the selected watchlist its new name or its new symbol list.
 */
public class WatchlistUpdate extends ChangeRequest implements ElementContainer {
    /**
     * Shared empty request, made read-only in the static block below and returned by
     * emptyInstance.
     */
    public static final WatchlistUpdate DEFAULT = new WatchlistUpdate();
    static { DEFAULT.markReadOnly(); }

    /**
     * Every field starts at a non-null default. markReadOnly dereferences watchlist, filter,
     * filterSpec and symbols without checks, which is why setFilter and setFilterSpec reject null.
     */
    private WatchlistTO watchlist = WatchlistTO.DEFAULT;
    private WatchlistIdTO filter = WatchlistIdTO.DEFAULT;
    private WatchlistIdTO filterSpec = WatchlistIdTO.DEFAULT;
    private String name = "";
    private ElementList symbols = ElementList.EMPTY_LIST;

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Fields are assigned by reference, so the copy shares the same nested watchlist, id and list
     * objects as the source.
     */
    protected void copyTo(WatchlistUpdate dest) {
        super.copyFrom(dest);
        dest.watchlist = watchlist;
        dest.filter = filter;
        dest.filterSpec = filterSpec;
        dest.name = name;
        dest.symbols = symbols;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        // This class accepts protocol numbers from 76 upward.
        int protocol = in.getFactoryCount();
        if (protocol < 76)
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        super.readFrom(in);
        // Each readCustomObject result is cast to the field's type. The order must match writeTo:
        // watchlist, filter, filterSpec, name, symbols.
        watchlist = (WatchlistTO) in.readCustomObject();
        filter = (WatchlistIdTO) in.readCustomObject();
        filterSpec = (WatchlistIdTO) in.readCustomObject();
        name = in.readString();
        symbols = (ElementList) in.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        int protocol = out.registrySize();
        if (protocol < 76)
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        super.writeTo(out);
        out.writeSerializable(watchlist);
        out.writeSerializable(filter);
        out.writeSerializable(filterSpec);
        out.writeString(name);
        out.writeSerializable(symbols);
    }

    @Override
    protected void subtractFrom(DiffableObject delta) {
        super.subtractFrom(delta);
        WatchlistUpdate other = (WatchlistUpdate) delta;
        // Every field, objects and the name alike, goes through difference.
        watchlist = (WatchlistTO) TransferObjects.difference(watchlist, other.watchlist);
        filter = (WatchlistIdTO) TransferObjects.difference(filter, other.filter);
        filterSpec = (WatchlistIdTO) TransferObjects.difference(filterSpec, other.filterSpec);
        name = (String) TransferObjects.difference(name, other.name);
        symbols = (ElementList) TransferObjects.difference(symbols, other.symbols);
    }

    @Override
    protected void addTo(DiffableObject delta) {
        super.addTo(delta);
        WatchlistUpdate other = (WatchlistUpdate) delta;
        // Every field goes through coalesce, the counterpart of subtractFrom.
        watchlist = (WatchlistTO) TransferObjects.coalesce(watchlist, other.watchlist);
        filter = (WatchlistIdTO) TransferObjects.coalesce(filter, other.filter);
        filterSpec = (WatchlistIdTO) TransferObjects.coalesce(filterSpec, other.filterSpec);
        name = (String) TransferObjects.coalesce(name, other.name);
        symbols = (ElementList) TransferObjects.coalesce(symbols, other.symbols);
    }

    public WatchlistTO getWatchlist() {
        return watchlist;
    }

    public WatchlistIdTO getFilter() {
        return filter;
    }

    public void setFilter(WatchlistIdTO filter) {
        // Writability is checked before the null check, so a read-only request is tested for
        // writability even when the argument is null.
        checkWritable();
        requireNonNull(filter);
        this.filter = filter;
    }

    public WatchlistIdTO getFilterSpec() {
        return filterSpec;
    }

    public void setFilterSpec(WatchlistIdTO filterSpec) {
        checkWritable();
        requireNonNull(filterSpec);
        this.filterSpec = filterSpec;
    }

    public String getName() {
        return name;
    }

    public ElementList getSymbols() {
        return symbols;
    }

    @Override
    public boolean isPersistent() {
        // The result is true only when every field and the superclass state equal DEFAULT's. For
        // example, a request with any filter set is not persistent.
        return equals(DEFAULT);
    }

    /**
     * Names the watchlist to create and its symbols.
     */
    public void setRef(WatchlistRef ref) {
        checkWritable();
        // Both fields come from the same ref; a null ref throws NullPointerException at toRequest,
        // after checkWritable has run.
        this.watchlist = ref.toRequest();
        this.symbols = ref.getData();
    }

    /**
     * Selects the watchlist together with its new name.
     */
    public void setFilter(WatchlistIdTO filter, String name) {
        // The filter is stored before the name is checked, so a null name throws only after the
        // filter has already changed.
        setFilter(filter);
        requireNonNull(name);
        this.name = name;
    }

    /**
     * Selects the watchlist together with its symbol list.
     */
    public void setFilter(WatchlistIdTO filter, ElementList symbols) {
        // As with the name variant, the filter is stored first and a null symbol list throws
        // afterwards.
        setFilter(filter);
        requireNonNull(symbols);
        this.symbols = symbols;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o))
            return false;
        WatchlistUpdate other = (WatchlistUpdate) o;
        if (watchlist != null ? !watchlist.equals(other.watchlist) : other.watchlist != null)
            return false;
        if (filter != null ? !filter.equals(other.filter) : other.filter != null)
            return false;
        if (filterSpec != null ? !filterSpec.equals(other.filterSpec) : other.filterSpec != null)
            return false;
        if (name != null ? !name.equals(other.name) : other.name != null)
            return false;
        if (symbols != null ? !symbols.equals(other.symbols) : other.symbols != null)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        int c = super.hashCode();
        c = 31 * c + (watchlist != null ? watchlist.hashCode() : 0);
        c = 31 * c + (filter != null ? filter.hashCode() : 0);
        c = 31 * c + (filterSpec != null ? filterSpec.hashCode() : 0);
        c = 31 * c + (name != null ? name.hashCode() : 0);
        c = 31 * c + (symbols != null ? symbols.hashCode() : 0);
        return c;
    }

    @Override
    public boolean markReadOnly() {
        // Nested objects are frozen only when super.markReadOnly reports true. Otherwise it
        // returns false without touching them.
        if (super.markReadOnly()) {
            watchlist.markReadOnly();
            filter.markReadOnly();
            filterSpec.markReadOnly();
            symbols.markReadOnly();
            return true;
        }
        return false;
    }

    @Override
    protected Object createInstance() {
        // createInstance builds the copy through the no-argument constructor and copyTo, so nested
        // objects are shared, not cloned.
        WatchlistUpdate copy = new WatchlistUpdate();
        copyTo(copy);
        return copy;
    }

    @Override
    public String toString() {
        // String.valueOf prints a null object field as "null" instead of throwing.
        return "WatchlistUpdate{" +
            "watchlist=" + String.valueOf(watchlist) + ", " +
            "filter=" + String.valueOf(filter) + ", " +
            "filterSpec=" + String.valueOf(filterSpec) + ", " +
            "name=" + name + ", " +
            "symbols=" + String.valueOf(symbols) + ", " +
            super.toString() +
        "}";
    }
}
