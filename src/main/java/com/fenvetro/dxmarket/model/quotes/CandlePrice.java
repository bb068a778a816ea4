/*
 * Defines a fixed set of four price kinds, DEFAULT, BID, ASK and LAST, as singletons of a BaseEnum
 * subclass with ordinals 0 to 3. The static block registers each one in a name table and in a
 * vector indexed by ordinal. valueOf reads that vector to turn a wire ordinal back into the
 * singleton. Reading and writing reject streams whose version value is below 76 before any
 * superclass state is touched.
 */
package com.fenvetro.dxmarket.model.quotes;

import com.fenvetro.mobtr.api.BaseEnum;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Price that the candles of a chart are built from.
 */
public class CandlePrice extends BaseEnum implements ElementContainer {

    /**
     * Maps each value's name to its singleton.
     */
    private static final Hashtable VALUES_BY_NAME = new Hashtable();

    private static final Vector VALUES = new Vector();

    public static final CandlePrice DEFAULT = new CandlePrice("DEFAULT", 0);

    public static final CandlePrice BID = new CandlePrice("BID", 1);

    public static final CandlePrice ASK = new CandlePrice("ASK", 2);

    public static final CandlePrice LAST = new CandlePrice("LAST", 3);

    static {
        // Each value sits in VALUES at the index of its ordinal, which valueOf relies on.
        VALUES_BY_NAME.put("DEFAULT", DEFAULT);
        VALUES.addElement(DEFAULT);
        VALUES_BY_NAME.put("BID", BID);
        VALUES.addElement(BID);
        VALUES_BY_NAME.put("ASK", ASK);
        VALUES.addElement(ASK);
        VALUES_BY_NAME.put("LAST", LAST);
        VALUES.addElement(LAST);
    }

    /**
     * Constructs an empty instance for deserialization.
     */
    public CandlePrice() {
    }

    /**
     * Private, so the only named values are the four constants; the public constructor makes blank
     * instances for deserialization.
     */
    private CandlePrice(String name, int ordinal) {
        super(name, ordinal);
    }

    /**
     * Returns the value with the given wire ordinal; an unknown ordinal throws
     * IllegalArgumentException.
     */
    @Override
    public BaseEnum valueOf(int ordinal) {
        // Example: ordinal 2 returns ASK; ordinal 4 or -1 fails this check because VALUES holds
        // four entries.
        if (ordinal < 0 || ordinal >= VALUES.size()) {
            throw new IllegalArgumentException("No element with ordinal: " + ordinal);
        }
        return (CandlePrice) VALUES.elementAt(ordinal);
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        // The check runs before super.readFrom, so a stream below version 76 is rejected without
        // consuming the value.
        int version = in.getFactoryCount();
        if (version < 76) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        }
        super.readFrom(in);
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        // Same threshold as readFrom, here taken from registrySize on the output stream and
        // checked before anything is written.
        int version = out.registrySize();
        if (version < 76) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        }
        super.writeTo(out);
    }

    @Override
    protected Object createInstance() {
        // Fills a blank instance through the inherited copyInto.
        CandlePrice copy = new CandlePrice();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "CandlePrice{" + super.toString() + "}";
    }
}
