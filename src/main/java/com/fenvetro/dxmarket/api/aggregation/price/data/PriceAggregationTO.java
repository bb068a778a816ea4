/*
 * A price aggregation result with no fields of its own, carried as a diffable transfer object. It
 * can be read or written only under protocol 83 or later.
 */
package com.fenvetro.dxmarket.api.aggregation.price.data;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

/**
 * The price aggregation of an instrument's trades, handed to PriceAggregationListener.onAggregation.
 */
public class PriceAggregationTO extends DiffableObject implements ElementContainer {
    /**
     * Frozen shared instance returned by emptyInstance.
     */
    public static final PriceAggregationTO EMPTY = new PriceAggregationTO();
    static { EMPTY.markReadOnly(); }


    @Override
    public DiffableObject emptyInstance() {
        return EMPTY;
    }

    /**
     * Copies only the base state, since this class adds no fields.
     */
    protected void copyTo(PriceAggregationTO dest) {
        super.copyFrom(dest);
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        // A stream reporting protocol 82 or lower throws InvalidObjectException before the base
        // fields are read.
        int protocol = in.getFactoryCount();
        if (protocol < 83)
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        super.readFrom(in);
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        // The same gate on writing, so nothing is written for a peer below protocol 83.
        int protocol = out.registrySize();
        if (protocol < 83)
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        super.writeTo(out);
    }

    @Override
    protected Object createInstance() {
        // Builds a fresh instance and fills it from this one through copyTo.
        PriceAggregationTO copy = new PriceAggregationTO();
        copyTo(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "PriceAggregationTO{" +
            super.toString() +
        "}";
    }
}
