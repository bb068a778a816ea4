/*
 * Holds one watchlist together with its chart and quote lists as a diffable transfer object that
 * can be serialized, diffed, merged, frozen and copied. Every field starts from a shared default
 * (WatchlistTO.DEFAULT or ElementList.EMPTY_LIST), and copies point at the same field objects
 * instead of building new ones. The stream layout depends on the peer's protocol version: versions
 * below 76 are refused both ways, and the charts list travels only at version 104 or above.
 * Diffing and merging go field by field through TransferObjects after the superclass has handled
 * its own state.
 */
package com.fenvetro.dxmarket.watchlist.content;

import com.fenvetro.dxmarket.watchlist.WatchlistTO;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class WatchlistContent extends DiffableObject implements ElementContainer {
    /**
     * Shared empty instance handed out by emptyInstance; it comes from the same constructor, so it
     * holds the default watchlist and two empty lists.
     */
    public static final WatchlistContent DEFAULT = new WatchlistContent();

    private WatchlistTO watchlist;
    private ElementList charts;
    private ElementList quotes;

    public WatchlistContent() {
        watchlist = WatchlistTO.DEFAULT;
        quotes = ElementList.EMPTY_LIST;
        charts = ElementList.EMPTY_LIST;
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Fields are assigned by reference, so the copy holds the very same list and watchlist objects
     * as this one.
     */
    protected void copyInto(WatchlistContent copy) {
        super.copyStateTo(copy);
        copy.watchlist = watchlist;
        copy.quotes = quotes;
        copy.charts = charts;
    }

    @Override
    public void readFrom(TransferObjectInputStream stream) throws IOException {
        // The stream's factory count serves as the remote protocol version, and the check runs
        // before super.readFrom so nothing is consumed from a stream this class refuses.
        int remoteVersion = stream.getFactoryCount();
        if (remoteVersion < 76) throw new InvalidObjectException ("Unable to serialize/deserialize this class for protocol version " + remoteVersion);
        super.readFrom(stream);
        // For a peer at version 90 no charts entry is in the stream, so charts is not read and
        // keeps its current value, EMPTY_LIST on a fresh instance; the order charts, quotes,
        // watchlist must match writeTo exactly.
        if (remoteVersion >= 104)
            charts = (ElementList)stream.readCustomObject();
        quotes = (ElementList)stream.readCustomObject();
        watchlist = (WatchlistTO)stream.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream stream) throws IOException {
        int remoteVersion = stream.registrySize();
        if (remoteVersion < 76) throw new InvalidObjectException ("Unable to serialize/deserialize this class for protocol version " + remoteVersion);
        super.writeTo(stream);
        // Mirrors readFrom: charts is written only for peers at 104 or above, and the other two
        // fields follow in the order readFrom expects.
        if (remoteVersion >= 104)
            stream.writeSerializable(charts);
        stream.writeSerializable(quotes);
        stream.writeSerializable(watchlist);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        // The cast requires the argument to be another WatchlistContent; any other DiffableObject
        // throws ClassCastException here.
        WatchlistContent other = (WatchlistContent) diff;
        charts = (ElementList) TransferObjects.difference(charts, other.charts);
        quotes = (ElementList) TransferObjects.difference(quotes, other.quotes);
        watchlist = (WatchlistTO) TransferObjects.difference(watchlist, other.watchlist);
    }

    public WatchlistTO getWatchlist() {
        return watchlist;
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        WatchlistContent other = (WatchlistContent) diff;
        // Merges the same three fields that subtractFrom diffs, so a field added to one method
        // must be added to the other.
        charts = (ElementList) TransferObjects.merge(charts, other.charts);
        quotes = (ElementList) TransferObjects.merge(quotes, other.quotes);
        watchlist = (WatchlistTO) TransferObjects.merge(watchlist, other.watchlist);
    }

    public ElementList getQuotes() {
        return quotes;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        // The cast runs only after super.equals has returned true; an argument of another type
        // that passes that check would throw ClassCastException.
        WatchlistContent other = (WatchlistContent) o;
        if (charts != null? !charts.equals(other.charts) : other.charts != null) return false;
        if (quotes != null? !quotes.equals(other.quotes) : other.quotes != null) return false;
        if (watchlist != null? !watchlist.equals(other.watchlist) : other.watchlist != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int hashCode = super.hashCode();
        // Folds each field into the superclass hash with the multiplier 31, covering the same
        // three fields that equals compares; a null field adds 0.
        hashCode = hashCode * 31 + (charts != null? charts.hashCode() : 0);
        hashCode = hashCode * 31 + (quotes != null? quotes.hashCode() : 0);
        hashCode = hashCode * 31 + (watchlist != null? watchlist.hashCode() : 0);
        return hashCode;
    }

    @Override
    public boolean markReadOnly() {
        // When super.markReadOnly returns false this returns false at once and leaves the three
        // fields untouched.
        if (!super.markReadOnly()) return false;
        charts.markReadOnly();
        quotes.markReadOnly();
        watchlist.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        // Starts from a fresh default instance and overwrites its fields from this one, so the
        // result equals this object but shares its field objects.
        WatchlistContent copy = new WatchlistContent();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "WatchlistContentTO{" +
                "charts=" + charts + ", " +
                "quotes=" + quotes + ", " +
                "watchlistTO=" + watchlist + ", " +
                super.toString() +
        "}";
    }

}
