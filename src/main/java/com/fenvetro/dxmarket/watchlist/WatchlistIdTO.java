/*
 * Wraps a single int watchlist identifier as a diffable transfer object, with a shared read-only
 * DEFAULT as its empty instance. Instances start mutable, take their value through setIdentifier
 * and are then frozen with markReadOnly; create does exactly that. Serialization rejects protocol
 * versions below 76 and writes the base state followed by the int. addTo and subtractFrom first
 * run the superclass step, then combine the int with the matching field of a delta of this same
 * class through TransferObjects.
 */
package com.fenvetro.dxmarket.watchlist;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

/**
 * Watchlist identifier.
 * 
 * @see WatchlistTO#getIdentifier()
 * @see WatchlistsResponseTO#getPrivateWatchlists()
 * @see WatchlistsResponseTO#getPublicWatchlists()
 */
public class WatchlistIdTO extends DiffableObject implements ElementContainer {

    /**
     * Shared empty instance returned by emptyInstance; the static block freezes it, so
     * setIdentifier on it fails at checkWritable.
     */
    public static final WatchlistIdTO DEFAULT = new WatchlistIdTO();

    static {
        WatchlistIdTO.DEFAULT.markReadOnly();
    }

    private int identifier;

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * @see #getIdentifier()
     */
    public void setIdentifier(int idv) {
        checkWritable();
        identifier = idv;
    }

    /**
     * Creates a read-only identifier object with the given value.
     */
    public static WatchlistIdTO create(int idv) {
        // Order matters here: setIdentifier calls checkWritable, so the value must be stored
        // before markReadOnly; with the two steps swapped, the set would be rejected.
        WatchlistIdTO copy = new WatchlistIdTO();
        copy.setIdentifier(idv);
        copy.markReadOnly();
        return copy;
    }

    /**
     * Copies the base state through copyStateTo, then the int; createInstance builds its new copy
     * through this method.
     */
    protected void copyInto(WatchlistIdTO copy) {
        super.copyStateTo(copy);
        copy.identifier = identifier;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        // The reader takes the protocol version from the stream's factory count, and writeTo takes
        // it from registrySize; both apply the same cutoff of 76.
        int version = in.getFactoryCount();
        if (version < 76) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class " +
                "for protocol version " + version);
        }
        // Base state is read before the identifier, the same order writeTo uses, so the two stay
        // aligned.
        super.readFrom(in);
        identifier = in.readInt();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        int version = out.registrySize();
        if (version < 76) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class " +
                "for protocol version " + version);
        }
        super.writeTo(out);
        out.writeInt(identifier);
    }

    @Override
    protected void subtractFrom(DiffableObject delta) {
        super.subtractFrom(delta);
        // A delta of any other class throws ClassCastException here, after super.subtractFrom has
        // already run.
        WatchlistIdTO selfDelta = (WatchlistIdTO)delta;
        identifier = TransferObjects.subtract(identifier, selfDelta.identifier);
    }

    /**
     * Watchlist identifier.
     */
    public int getIdentifier() {
        return identifier;
    }

    @Override
    protected void addTo(DiffableObject delta) {
        super.addTo(delta);
        WatchlistIdTO selfDelta = (WatchlistIdTO)delta;
        identifier = TransferObjects.add(identifier, selfDelta.identifier);
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) { return false; }
        WatchlistIdTO tO = (WatchlistIdTO)o;
        return identifier == tO.identifier;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // For example, a super.hashCode() of 1 and an identifier of 5 give 31*1+5 = 36; int
        // arithmetic wraps on overflow.
        result = 31 * result + identifier;
        return result;
    }

    @Override
    protected Object createInstance() {
        WatchlistIdTO copy = new WatchlistIdTO();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "WatchlistIdTO{" +
            "identifier=" + identifier + ", " +
            super.toString() +
            "}";
    }
}
