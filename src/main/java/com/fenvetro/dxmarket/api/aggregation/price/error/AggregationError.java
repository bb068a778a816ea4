/*
 * The error counterpart of the aggregation result: a plain transfer object with no fields of its
 * own, read and written only under protocol 83 or later.
 */
package com.fenvetro.dxmarket.api.aggregation.price.error;

import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObject;
import com.fenvetro.mobtr.api.TransferObjectInputStream;

import java.io.IOException;
import java.io.InvalidObjectException;

/**
 * A failed price aggregation, handed to PriceAggregationListener.onError.
 */
public class AggregationError extends TransferObject implements ElementContainer {
    /**
     * Frozen shared instance. This class extends TransferObject rather than DiffableObject and
     * defines no emptyInstance.
     */
    public static final AggregationError DEFAULT = new AggregationError();
    static { DEFAULT.markReadOnly(); }


    /**
     * Copies only the base state, as the class has no fields of its own.
     */
    protected void copyTo(AggregationError dest) {
        super.copyFrom(dest);
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        // Protocol 82 or lower fails with InvalidObjectException before the base part is read.
        int protocol = in.getFactoryCount();
        if (protocol < 83)
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        super.readFrom(in);
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        // The matching check on output, so nothing is written for a peer below protocol 83.
        int protocol = out.registrySize();
        if (protocol < 83)
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        super.writeTo(out);
    }

    @Override
    protected Object createInstance() {
        AggregationError copy = new AggregationError();
        copyTo(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "AggregationError{" +
            super.toString() +
        "}";
    }
}
