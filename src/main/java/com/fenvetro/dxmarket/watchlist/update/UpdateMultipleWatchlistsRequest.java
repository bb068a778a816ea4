/*
 * Describes one change applied to several watchlists at once: a list of instruments, a list of
 * watchlist ids and an operation type. It is a multi-part ChangeRequest whose shared DEFAULT is
 * frozen at class load, and it counts as persistent only while it equals that DEFAULT. Peers below
 * protocol version 110 are refused both ways, and the fields travel in the order instruments,
 * type, watchlistIds. Copying, diffing, merging and freezing handle all three fields after the
 * superclass.
 */
package com.fenvetro.dxmarket.watchlist.update;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class UpdateMultipleWatchlistsRequest extends ChangeRequest implements ElementContainer {
    public static final UpdateMultipleWatchlistsRequest DEFAULT;

    static
    {
        // Built through the constructor, so DEFAULT holds type INSERT_INSTRUMENTS and two empty
        // lists, then frozen.
        DEFAULT = new UpdateMultipleWatchlistsRequest();
        DEFAULT.markReadOnly();
    }

    private ElementList instruments;
    private UpdateMultipleWatchlistsType type;
    private ElementList watchlistIds;

    public UpdateMultipleWatchlistsRequest() {
        // The starting operation is INSERT_INSTRUMENTS, ordinal 1, not UNDEFINED, ordinal 0, so
        // matching DEFAULT also requires that type.
        type = UpdateMultipleWatchlistsType.INSERT_INSTRUMENTS;
        instruments = ElementList.EMPTY_LIST;
        watchlistIds = ElementList.EMPTY_LIST;
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(UpdateMultipleWatchlistsRequest copy) {
        super.copyFrom(copy);
        // All three fields are assigned by reference, so the copy shares the lists and the type
        // constant.
        copy.type = type;
        copy.watchlistIds = watchlistIds;
        copy.instruments = instruments;
    }

    @Override
    public void readFrom(TransferObjectInputStream stream) throws IOException {
        int remoteVersion = stream.getFactoryCount();
        // A peer at version 104 is still refused here, because this class needs 110, a higher bar
        // than the watchlist-content classes.
        if (remoteVersion < 110) throw new InvalidObjectException ("Unable to serialize/deserialize this class for protocol version " + remoteVersion);
        super.readFrom(stream);
        instruments = (ElementList)stream.readCustomObject();
        // The type sits between the two lists on the stream, matching writeTo.
        type = (UpdateMultipleWatchlistsType)stream.readCustomObject();
        watchlistIds = (ElementList)stream.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream stream) throws IOException {
        int remoteVersion = stream.registrySize();
        if (remoteVersion < 110) throw new InvalidObjectException ("Unable to serialize/deserialize this class for protocol version " + remoteVersion);
        super.writeTo(stream);
        stream.writeSerializable(instruments);
        stream.writeSerializable(type);
        stream.writeSerializable(watchlistIds);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        UpdateMultipleWatchlistsRequest other = (UpdateMultipleWatchlistsRequest) diff;
        instruments = (ElementList) TransferObjects.difference(instruments, other.instruments);
        // The type goes through the same difference call as the two lists.
        type = (UpdateMultipleWatchlistsType) TransferObjects.difference(type, other.type);
        watchlistIds = (ElementList) TransferObjects.difference(watchlistIds, other.watchlistIds);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        UpdateMultipleWatchlistsRequest other = (UpdateMultipleWatchlistsRequest) diff;
        instruments = (ElementList) TransferObjects.merge(instruments, other.instruments);
        type = (UpdateMultipleWatchlistsType) TransferObjects.merge(type, other.type);
        watchlistIds = (ElementList) TransferObjects.merge(watchlistIds, other.watchlistIds);
    }

    @Override
    public boolean isPersistent() {
        // For example, a request holding one watchlist id no longer equals DEFAULT, whose list is
        // empty, so it is not persistent.
        return equals(DEFAULT);
    }

    @Override
    public boolean isMultiPart() {
        // Reports multi-part for every instance, whatever its field values.
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        UpdateMultipleWatchlistsRequest other = (UpdateMultipleWatchlistsRequest) o;
        if (instruments != null? !instruments.equals(other.instruments) : other.instruments != null) return false;
        // Same null-safe comparison as the lists, applied to the type constant.
        if (type != null? !type.equals(other.type) : other.type != null) return false;
        if (watchlistIds != null? !watchlistIds.equals(other.watchlistIds) : other.watchlistIds != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int hashCode = super.hashCode();
        hashCode = hashCode * 31 + (instruments != null? instruments.hashCode() : 0);
        hashCode = hashCode * 31 + (type != null? type.hashCode() : 0);
        hashCode = hashCode * 31 + (watchlistIds != null? watchlistIds.hashCode() : 0);
        return hashCode;
    }

    @Override
    public boolean markReadOnly() {
        if (!super.markReadOnly()) return false;
        instruments.markReadOnly();
        // The type is passed to markReadOnly like the lists, so on a default request the shared
        // INSERT_INSTRUMENTS constant receives the call too.
        type.markReadOnly();
        watchlistIds.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        // Fresh default instance filled from this one, sharing its lists and type.
        UpdateMultipleWatchlistsRequest copy = new UpdateMultipleWatchlistsRequest();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "UpdateMultipleWatchlistsRequestTO{" +
                "instruments=" + instruments + ", " +
                "type=" + type + ", " +
                "watchlistIds=" + watchlistIds + ", " +
                super.toString() +
        "}";
    }

}
