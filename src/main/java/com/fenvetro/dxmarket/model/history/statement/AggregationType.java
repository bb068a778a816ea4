package com.fenvetro.dxmarket.model.history.statement;

import com.fenvetro.mobtr.api.BaseEnum;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * How a statement aggregates the trades of the counterparties: all of them, the total, the net
 * buyers or sellers, the buyers or sellers, or the ask side.
 */
public class AggregationType extends BaseEnum implements ElementContainer {

    private static final Hashtable VALUES_BY_NAME = new Hashtable();

    private static final Vector VALUES = new Vector();

    public static final AggregationType DEFAULT = new AggregationType("DEFAULT", 0);

    public static final AggregationType ALL = new AggregationType("ALL", 1);

    public static final AggregationType TOTAL = new AggregationType("TOTAL", 2);

    public static final AggregationType NET_BUY = new AggregationType("NET_BUY", 3);

    public static final AggregationType NET_SELL = new AggregationType("NET_SELL", 4);

    public static final AggregationType BUY = new AggregationType("BUY", 5);

    public static final AggregationType SELL = new AggregationType("SELL", 6);

    public static final AggregationType ASK = new AggregationType("ASK", 7);

    static {
        // Each value sits in VALUES at the index of its ordinal, which valueOf relies on.
        VALUES_BY_NAME.put("DEFAULT", DEFAULT);
        VALUES.addElement(DEFAULT);
        VALUES_BY_NAME.put("ALL", ALL);
        VALUES.addElement(ALL);
        VALUES_BY_NAME.put("TOTAL", TOTAL);
        VALUES.addElement(TOTAL);
        VALUES_BY_NAME.put("NET_BUY", NET_BUY);
        VALUES.addElement(NET_BUY);
        VALUES_BY_NAME.put("NET_SELL", NET_SELL);
        VALUES.addElement(NET_SELL);
        VALUES_BY_NAME.put("BUY", BUY);
        VALUES.addElement(BUY);
        VALUES_BY_NAME.put("SELL", SELL);
        VALUES.addElement(SELL);
        VALUES_BY_NAME.put("ASK", ASK);
        VALUES.addElement(ASK);
    }

    /**
     * Constructs an empty instance for deserialization.
     */
    public AggregationType() {
    }

    private AggregationType(String name, int ordinal) {
        super(name, ordinal);
    }

    /**
     * Returns the value with the given wire ordinal; an unknown ordinal throws
     * IllegalArgumentException.
     */
    @Override
    public BaseEnum valueOf(int ordinal) {
        if (ordinal < 0 || ordinal >= VALUES.size()) {
            throw new IllegalArgumentException("No element with ordinal: " + ordinal);
        }
        return (AggregationType) VALUES.elementAt(ordinal);
    }

    @Override
    protected Object createInstance() {
        AggregationType copy = new AggregationType();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "AggregationType{" + super.toString() + "}";
    }
}
