/*
 * Answers a WatchlistsRequestTO with two element lists, public and private watchlists, and keeps
 * the request it answers; getChange returns that request. The lists start as
 * ElementList.EMPTY_LIST and the request starts as WatchlistsRequestTO.DEFAULT. markReadOnly
 * freezes both lists and the request along with this object. getUpdatedRequest replaces the stored
 * request with a writable copy for the caller to edit, and it passes checkWritable only while this
 * response is writable. Serialization writes the base state, then the private list, the public
 * list and the request, and readFrom reads them back in that same order.
 */
package com.fenvetro.dxmarket.watchlist;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;
import com.fenvetro.mobtr.api.UpdateResponse;

import java.io.IOException;
import java.io.InvalidObjectException;

/**
 * Response to a watchlists request.
 *
 * @see WatchlistsRequestTO
 */
public class WatchlistsResponseTO extends UpdateResponse implements ElementContainer {

    /**
     * Assigned and frozen in the static block below; emptyInstance returns it.
     */
    public static WatchlistsResponseTO DEFAULT;

    static {
        WatchlistsResponseTO.DEFAULT = new WatchlistsResponseTO();
        WatchlistsResponseTO.DEFAULT.markReadOnly();
    }

    private WatchlistsRequestTO request = WatchlistsRequestTO.DEFAULT;
    private ElementList publicWatchlists = ElementList.EMPTY_LIST;
    private ElementList privateWatchlists = ElementList.EMPTY_LIST;

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Only references are copied, so the copy shares the lists and the request with this object.
     */
    protected void copyInto(WatchlistsResponseTO copy) {
        super.copyFrom(copy);
        copy.request = request;
        copy.publicWatchlists = publicWatchlists;
        copy.privateWatchlists = privateWatchlists;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        int version = in.getFactoryCount();
        if (version < 76) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class " +
                "for protocol version " + version);
        }
        super.readFrom(in);
        // This order (private, public, request) must mirror writeTo; any swap misassigns the
        // fields or fails a cast.
        privateWatchlists = (ElementList)in.readCustomObject();
        publicWatchlists = (ElementList)in.readCustomObject();
        request = (WatchlistsRequestTO)in.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        int version = out.registrySize();
        if (version < 76) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class " +
                "for protocol version " + version);
        }
        super.writeTo(out);
        out.writeSerializable(privateWatchlists);
        out.writeSerializable(publicWatchlists);
        out.writeSerializable(request);
    }

    @Override
    protected void subtractFrom(DiffableObject delta) {
        super.subtractFrom(delta);
        WatchlistsResponseTO selfDelta = (WatchlistsResponseTO)delta;
        // Each field is combined with the matching field of a delta that must be of this same
        // class, or the cast above throws.
        privateWatchlists = (ElementList)TransferObjects.difference(privateWatchlists, selfDelta.privateWatchlists);
        publicWatchlists = (ElementList)TransferObjects.difference(publicWatchlists, selfDelta.publicWatchlists);
        request = (WatchlistsRequestTO)TransferObjects.difference(request, selfDelta.request);
    }

    @Override
    public ChangeRequest getChange() {
        // Returns the stored request itself, the same object that getUpdatedRequest may later
        // replace.
        return request;
    }

    @Override
    protected void addTo(DiffableObject delta) {
        super.addTo(delta);
        WatchlistsResponseTO selfDelta = (WatchlistsResponseTO)delta;
        privateWatchlists =
            (ElementList)TransferObjects.coalesce(privateWatchlists, selfDelta.privateWatchlists);
        publicWatchlists = (ElementList)TransferObjects.coalesce(publicWatchlists, selfDelta.publicWatchlists);
        request = (WatchlistsRequestTO)TransferObjects.coalesce(request, selfDelta.request);
    }

    /**
     * Public watchlists.
     */
    public ElementList getPublicWatchlists() {
        return publicWatchlists;
    }

    /**
     * Private watchlists.
     */
    public ElementList getPrivateWatchlists() {
        return privateWatchlists;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) { return false; }
        WatchlistsResponseTO tO = (WatchlistsResponseTO)o;
        // The comparisons tolerate null, so equals does not throw even if a list or the request is
        // null.
        if (privateWatchlists != null ? !privateWatchlists.equals(tO.privateWatchlists) : tO.privateWatchlists != null) {
            return false;
        }
        if (publicWatchlists != null ? !publicWatchlists.equals(tO.publicWatchlists) : tO.publicWatchlists != null) {
            return false;
        }
        if (request != null ? !request.equals(tO.request) : tO.request != null) { return false; }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (privateWatchlists != null ? privateWatchlists.hashCode() : 0);
        result = 31 * result + (publicWatchlists != null ? publicWatchlists.hashCode() : 0);
        result = 31 * result + (request != null ? request.hashCode() : 0);
        return result;
    }

    @Override
    public ChangeRequest getUpdatedRequest() {
        // On a frozen response such as DEFAULT, this call stops at checkWritable before the field
        // is touched. Otherwise the field is set to the result of writableCopy, so edits the
        // caller makes to the returned request affect the request this response holds.
        checkWritable();
        request = (WatchlistsRequestTO)request.writableCopy();
        return request;
    }

    @Override
    public boolean markReadOnly() {
        // Only when super.markReadOnly returns true are both lists and the request frozen as well;
        // otherwise the method returns false and freezes nothing else.
        if (super.markReadOnly()) {
            privateWatchlists.markReadOnly();
            publicWatchlists.markReadOnly();
            request.markReadOnly();
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected Object createInstance() {
        WatchlistsResponseTO copy = new WatchlistsResponseTO();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "WatchlistsResponseTO{" +
            "privateWatchlists=" + privateWatchlists + ", " +
            "publicWatchlists=" + publicWatchlists + ", " +
            "request=" + request + ", " +
            super.toString() +
            "}";
    }
}
