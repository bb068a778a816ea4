/*
 * Describes a request for watchlist contents, carrying one list of watchlist entries on top of the
 * ChangeRequest state. The shared DEFAULT is frozen at class load, and setWatchlist first checks
 * that the instance is still writable, then rejects null. Peers below protocol version 76 are
 * refused when reading or writing, and diffing, merging, equality and hashing each handle the
 * superclass first and then the one list.
 */
package com.fenvetro.dxmarket.watchlist.content;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class WatchlistContentsRequest extends ChangeRequest implements ElementContainer {
    public static final WatchlistContentsRequest DEFAULT;

    static
    {
        // Frozen right after construction so the instance shared through emptyInstance and
        // compared in isPersistent is not open to setWatchlist.
        DEFAULT = new WatchlistContentsRequest();
        DEFAULT.markReadOnly();
    }

    private ElementList watchlist;

    public WatchlistContentsRequest() {
        watchlist = ElementList.EMPTY_LIST;
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(WatchlistContentsRequest copy) {
        // The list is assigned by reference, so the copy shares the same list object as this
        // request.
        super.copyFrom(copy);
        copy.watchlist = watchlist;
    }

    public void setWatchlist(ElementList watchlist) {
        // Writability is checked before null, so a frozen request fails on that check first even
        // when given null.
        checkWritable();
        requireNonNull(watchlist);
        this.watchlist = watchlist;
    }

    @Override
    public void readFrom(TransferObjectInputStream stream) throws IOException {
        int remoteVersion = stream.getFactoryCount();
        if (remoteVersion < 76) throw new InvalidObjectException ("Unable to serialize/deserialize this class for protocol version " + remoteVersion);
        super.readFrom(stream);
        // The list is the only field after the superclass state, in the same position where
        // writeTo puts it.
        watchlist = (ElementList)stream.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream stream) throws IOException {
        int remoteVersion = stream.registrySize();
        if (remoteVersion < 76) throw new InvalidObjectException ("Unable to serialize/deserialize this class for protocol version " + remoteVersion);
        super.writeTo(stream);
        stream.writeSerializable(watchlist);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        WatchlistContentsRequest other = (WatchlistContentsRequest) diff;
        // The cast requires the other side to be a WatchlistContentsRequest as well.
        watchlist = (ElementList) TransferObjects.difference(watchlist, other.watchlist);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        WatchlistContentsRequest other = (WatchlistContentsRequest) diff;
        watchlist = (ElementList) TransferObjects.merge(watchlist, other.watchlist);
    }

    @Override
    public boolean isPersistent() {
        // True only when the list equals that of DEFAULT, EMPTY_LIST, and the superclass
        // comparison with DEFAULT also matches.
        return DEFAULT.equals(this);
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        WatchlistContentsRequest other = (WatchlistContentsRequest) o;
        if (watchlist != null? !watchlist.equals(other.watchlist) : other.watchlist != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int hashCode = super.hashCode();
        hashCode = hashCode * 31 + (watchlist != null? watchlist.hashCode() : 0);
        return hashCode;
    }

    @Override
    public boolean markReadOnly() {
        if (!super.markReadOnly()) return false;
        // The list is passed to markReadOnly only after the superclass call returns true.
        watchlist.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        // Fresh default instance filled from this one, so the copy shares this request's list.
        WatchlistContentsRequest copy = new WatchlistContentsRequest();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "WatchlistContentsRequestTO{" +
                watchlist +
        "}";
    }

}
