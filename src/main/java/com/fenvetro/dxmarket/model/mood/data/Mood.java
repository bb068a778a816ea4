/*
 * Has no fields of its own: copying, equality and the stream contents all come from
 * DiffableObject. What it adds is a version gate on serialization: readFrom and writeTo each take
 * a number from the stream and throw InvalidObjectException when it is below 92, before any state
 * is read or written. emptyInstance returns a read-only DEFAULT.
 */
package com.fenvetro.dxmarket.model.mood.data;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

/**
 * Mood of the day carried by MoodOfTheDayResponse.
 */
public class Mood extends DiffableObject implements ElementContainer {
    public static final Mood DEFAULT = new Mood();

    static {
        DEFAULT.markReadOnly();
    }


    public Mood() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Only superclass state exists, so the copy from createInstance matches this one in everything
     * the superclass copies.
     */
    protected void copyInto(Mood copy) {
        super.copyStateTo(copy);
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        // The version here comes from getFactoryCount and in writeTo from registrySize; for
        // example 91 throws and 92 goes on to super.readFrom.
        int version = in.getFactoryCount();
        if (version < 92) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        }
        super.readFrom(in);
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        int version = out.registrySize();
        if (version < 92) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        }
        super.writeTo(out);
    }

    @Override
    protected Object createInstance() {
        Mood copy = new Mood();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "Mood{" + super.toString() + "}";
    }
}
