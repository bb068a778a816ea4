/*
 * Defines the five pricing kinds UNKNOWN, MARKET, LIMIT, STOP and TRAILING_STOP as shared BaseEnum
 * instances with ordinals 0 to 4, and resolves a wire ordinal back to the shared instance. The
 * tables are created before the constants and filled by the static block after them, which follows
 * the source order in which Java runs static initializers.
 */
package com.fenvetro.dxmarket.orderissue;

import com.fenvetro.mobtr.api.BaseEnum;
import com.fenvetro.mobtr.api.ElementContainer;

import java.util.Hashtable;
import java.util.Vector;

/**
 * How an order is priced: at market, at a limit, as a stop or as a trailing stop.
 */
public class OrderTOType extends BaseEnum implements ElementContainer {
    private static final Hashtable byName = new Hashtable();
    /**
     * Indexed by ordinal, so the static block must add the constants in ordinal order or valueOf
     * returns the wrong kind.
     */
    private static final Vector byOrdinal = new Vector();
    public static final OrderTOType UNKNOWN = new OrderTOType("UNKNOWN", 0);
    public static final OrderTOType MARKET = new OrderTOType("MARKET", 1);
    public static final OrderTOType LIMIT = new OrderTOType("LIMIT", 2);
    public static final OrderTOType STOP = new OrderTOType("STOP", 3);
    public static final OrderTOType TRAILING_STOP = new OrderTOType("TRAILING_STOP", 4);

    public OrderTOType() {
    }

    private OrderTOType(String name, int ordinal) {
        super(name, ordinal);
    }

    /**
     * Checks the range before the lookup. valueOf(4) returns TRAILING_STOP, while valueOf(5)
     * throws because the table holds five entries.
     */
    public BaseEnum valueOf(int ordinal) {
        if (ordinal < 0 || ordinal >= byOrdinal.size()) throw new IllegalArgumentException("No element with ordinal: " + ordinal);
        return (OrderTOType) byOrdinal.elementAt(ordinal);
    }



    /**
     * Builds a fresh instance with the public constructor and copies this value's name and ordinal
     * state into it.
     */
    protected Object createInstance() {
        OrderTOType to = new OrderTOType();
        copyTo(to);
        return to;
    }

    public String toString() {
        return "OrderTOType{" + super.toString() + "}";
    }

    static {
        byName.put("UNKNOWN", UNKNOWN);
        byOrdinal.addElement(UNKNOWN);
        byName.put("MARKET", MARKET);
        byOrdinal.addElement(MARKET);
        byName.put("LIMIT", LIMIT);
        byOrdinal.addElement(LIMIT);
        byName.put("STOP", STOP);
        byOrdinal.addElement(STOP);
        byName.put("TRAILING_STOP", TRAILING_STOP);
        byOrdinal.addElement(TRAILING_STOP);
    }
}
