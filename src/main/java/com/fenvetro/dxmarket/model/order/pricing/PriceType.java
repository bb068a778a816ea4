package com.fenvetro.dxmarket.model.order.pricing;

import com.fenvetro.mobtr.api.BaseEnum;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * How an order is priced: at market, at a limit, or as a stop.
 */
public class PriceType extends BaseEnum implements ElementContainer {

    private static final Hashtable VALUES_BY_NAME = new Hashtable();

    private static final Vector VALUES = new Vector();

    public static final PriceType DEFAULT = new PriceType("DEFAULT", 0);

    public static final PriceType MARKET = new PriceType("MARKET", 1);

    public static final PriceType LIMIT = new PriceType("LIMIT", 2);

    public static final PriceType STOP = new PriceType("STOP", 3);

    static {
        // Each value sits in VALUES at the index of its ordinal, which valueOf relies on.
        VALUES_BY_NAME.put("DEFAULT", DEFAULT);
        VALUES.addElement(DEFAULT);
        VALUES_BY_NAME.put("MARKET", MARKET);
        VALUES.addElement(MARKET);
        VALUES_BY_NAME.put("LIMIT", LIMIT);
        VALUES.addElement(LIMIT);
        VALUES_BY_NAME.put("STOP", STOP);
        VALUES.addElement(STOP);
    }

    /**
     * Constructs an empty instance for deserialization.
     */
    public PriceType() {
    }

    private PriceType(String name, int ordinal) {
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
        return (PriceType) VALUES.elementAt(ordinal);
    }

    @Override
    protected Object createInstance() {
        PriceType copy = new PriceType();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "PriceType{" + super.toString() + "}";
    }
}
