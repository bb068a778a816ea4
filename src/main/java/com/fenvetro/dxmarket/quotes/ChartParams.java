/*
 * Holds one long, the view percentage, as a DiffableObject that can be streamed, diffed and
 * merged. Streaming works only on protocol version 79 or later. readFrom and writeTo both check
 * the version before calling the base class and throw InvalidObjectException for older streams.
 * The shared INSTANCE is marked read-only while the class loads and is the empty value that
 * emptyInstance returns.
 */
package com.fenvetro.dxmarket.quotes;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

/**
 * Display parameters that the server sends with a chart: the share of the view, as a compressed
 * decimal, that the chart takes.
 */
public class ChartParams extends DiffableObject implements ElementContainer {
    public static final ChartParams INSTANCE = new ChartParams();

    static {
        INSTANCE.markReadOnly();
    }

    /**
     * Kept exactly as read from the stream; no scaling is done in this class, and the getter
     * returns the raw value.
     */
    private long viewPercentage;

    public ChartParams() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return INSTANCE;
    }

    /**
     * Copies the base state and the one field.
     */
    protected void copyInto(ChartParams copy) {
        super.copyStateTo(copy);
        copy.viewPercentage = viewPercentage;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        // A stream at version 78 throws here before any bytes are read; at version 79 the base
        // state is read and then the long.
        int version = in.getFactoryCount();
        if (version < 79) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        }
        super.readFrom(in);
        viewPercentage = in.readLong();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        // The output side takes its version from registrySize and refuses the same versions that
        // readFrom does.
        int version = out.registrySize();
        if (version < 79) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        }
        super.writeTo(out);
        out.writeLong(viewPercentage);
    }

    /**
     * Diffs the single field as a number with TransferObjects.subtract; addTo applies the
     * counterpart, TransferObjects.add.
     */
    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        ChartParams other = (ChartParams) diff;
        viewPercentage = TransferObjects.subtract(viewPercentage, other.viewPercentage);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        ChartParams other = (ChartParams) diff;
        viewPercentage = TransferObjects.add(viewPercentage, other.viewPercentage);
    }

    public long getViewPercentage() {
        return viewPercentage;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        ChartParams that = (ChartParams) o;
        if (viewPercentage != that.viewPercentage) return false;
        return true;
    }

    /**
     * Folds the 64-bit value into 32 bits by XOR of its halves: for 1L << 32, the upper half 1 XOR
     * the lower half 0 gives 1.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (int) (viewPercentage ^ (viewPercentage >>> 32));
        return result;
    }

    @Override
    protected Object createInstance() {
        ChartParams copy = new ChartParams();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "ChartParams{" + "viewPercentage=" + viewPercentage + ", " + super.toString() + "}";
    }
}
