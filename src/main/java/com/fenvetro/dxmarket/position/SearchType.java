/*
 * Defines a search-kind enumeration with the single value DEFAULT at ordinal 0. It refuses to read
 * or write itself on a stream below protocol version 4. Input takes the version from
 * getFactoryCount and output from registrySize, and both check it before the base state is
 * touched.
 */
package com.fenvetro.dxmarket.position;

import com.fenvetro.mobtr.api.BaseEnum;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Kind of an instrument search.
 */
public class SearchType extends BaseEnum implements ElementContainer {

    private static final Hashtable VALUES_BY_NAME = new Hashtable();

    /**
     * Holds the values by ordinal; with one entry, only ordinal 0 resolves.
     */
    private static final Vector VALUES = new Vector();

    public static final SearchType DEFAULT = new SearchType("DEFAULT", 0);

    static {
        // Each value sits in VALUES at the index of its ordinal, which valueOf relies on.
        VALUES_BY_NAME.put("DEFAULT", DEFAULT);
        VALUES.addElement(DEFAULT);
    }

    /**
     * Constructs an empty instance for deserialization.
     */
    public SearchType() {
    }

    private SearchType(String name, int ordinal) {
        super(name, ordinal);
    }

    /**
     * Returns the value with the given wire ordinal; an unknown ordinal throws
     * IllegalArgumentException.
     */
    @Override
    public BaseEnum valueOf(int ordinal) {
        // With one value, valueOf(0) returns DEFAULT and valueOf(1) or valueOf(-1) throws.
        if (ordinal < 0 || ordinal >= VALUES.size()) {
            throw new IllegalArgumentException("No element with ordinal: " + ordinal);
        }
        return (SearchType) VALUES.elementAt(ordinal);
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        // A version of 3 throws InvalidObjectException before super.readFrom runs, so nothing is
        // read from the stream; version 4 and above read normally.
        int version = in.getFactoryCount();
        if (version < 4) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        }
        super.readFrom(in);
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        // Uses the same threshold as readFrom, taken here from the output registry size; the check
        // runs before anything is written.
        int version = out.registrySize();
        if (version < 4) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        }
        super.writeTo(out);
    }

    @Override
    protected Object createInstance() {
        // Builds from the public constructor and takes this value's state through copyInto.
        SearchType copy = new SearchType();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "SearchType{" + super.toString() + "}";
    }
}
