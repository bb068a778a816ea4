/*
 * Carries a watchlists request whose only state of its own is a filter string, layered on
 * ChangeRequest base state. It follows the same pattern as the other watchlist objects: a frozen
 * DEFAULT serves as the empty instance, serialization rejects protocol versions below 76, and the
 * filter is combined with a delta through difference and coalesce. isPersistent is true only when
 * the whole request equals DEFAULT.
 */
package com.fenvetro.dxmarket.watchlist;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

/**
 * Request for watchlists.
 * @see WatchlistsResponseTO
 */
public class WatchlistsRequestTO extends ChangeRequest implements ElementContainer {

    public static final WatchlistsRequestTO DEFAULT = new WatchlistsRequestTO();

    static {
        WatchlistsRequestTO.DEFAULT.markReadOnly();
    }

    private String filter = "";

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Writes this object's state into the argument, first the base state through super.copyFrom
     * and then the filter; createInstance relies on this direction.
     */
    protected void copyFrom(WatchlistsRequestTO copy) {
        super.copyFrom(copy);
        copy.filter = filter;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        int version = in.getFactoryCount();
        if (version < 76) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class " +
                "for protocol version " + version);
        }
        super.readFrom(in);
        // The filter is read after the base state, matching the order writeTo uses.
        filter = in.readString();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        int version = out.registrySize();
        if (version < 76) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class " +
                "for protocol version " + version);
        }
        super.writeTo(out);
        out.writeString(filter);
    }

    @Override
    protected void subtractFrom(DiffableObject delta) {
        super.subtractFrom(delta);
        WatchlistsRequestTO selfDelta = (WatchlistsRequestTO)delta;
        filter = (String)TransferObjects.difference(filter, selfDelta.filter);
    }

    /**
     * Filter for watchlists.
     */
    public void setFilter(String flt) {
        // The writability check comes before the null check, as in the other setters.
        checkWritable();
        requireNonNull(flt);
        this.filter = flt;
    }

    @Override
    protected void addTo(DiffableObject delta) {
        super.addTo(delta);
        WatchlistsRequestTO selfDelta = (WatchlistsRequestTO)delta;
        filter = (String)TransferObjects.coalesce(filter, selfDelta.filter);
    }

    @Override
    public boolean isPersistent() {
        // For example, a request with filter "abc" is not persistent, while one with "" is,
        // provided its base state also equals DEFAULT's.
        return equals(DEFAULT);
    }

    public String getFilter() {
        return filter;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) { return false; }
        WatchlistsRequestTO tO = (WatchlistsRequestTO)o;
        // A null filter equals only another null filter, and the comparison never throws.
        if (filter != null ? !filter.equals(tO.filter) : tO.filter != null) { return false; }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // This hash mixes the same filter field that equals compares.
        result = 31 * result + (filter != null ? filter.hashCode() : 0);
        return result;
    }

    @Override
    protected Object createInstance() {
        WatchlistsRequestTO copy = new WatchlistsRequestTO();
        copyFrom(copy);
        return copy;
    }

    @Override
    public String toString() {
        // Returns only the class name, without the filter or the base state.
        return "WatchlistsRequestTO";
    }
}
