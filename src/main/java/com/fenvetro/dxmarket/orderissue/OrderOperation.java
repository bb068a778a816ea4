/*
 * Defines the three order sides UNDEFINED, BUY and SELL as shared BaseEnum instances with ordinals
 * 0 to 2, and maps a wire ordinal back to the shared instance. Java runs static initializers in
 * source order. The two tables are created first, then the constants are built, and then the
 * closing static block fills the tables.
 */
package com.fenvetro.dxmarket.orderissue;

import com.fenvetro.mobtr.api.BaseEnum;
import com.fenvetro.mobtr.api.ElementContainer;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Side of an order in the issue preferences.
 */
public class OrderOperation extends BaseEnum implements ElementContainer {
    private static final Hashtable byName = new Hashtable();
    /**
     * Filled by the static block, which adds each constant at the index equal to its ordinal;
     * valueOf relies on that.
     */
    private static final Vector byOrdinal = new Vector();
    public static final OrderOperation UNDEFINED = new OrderOperation("UNDEFINED", 0);
    public static final OrderOperation BUY = new OrderOperation("BUY", 1);
    public static final OrderOperation SELL = new OrderOperation("SELL", 2);
    /**
     * Another name for UNDEFINED; both fields hold the same object.
     */
    public static final OrderOperation defaultInstance = UNDEFINED;

    /**
     * Leaves the name and ordinal to be filled in afterwards, as createInstance does through
     * copyTo.
     */
    public OrderOperation() {
    }

    private OrderOperation(String name, int ordinal) {
        super(name, ordinal);
    }

    /**
     * Looks the ordinal up by index. valueOf(2) returns SELL, while valueOf(3) or valueOf(-1)
     * falls outside the three entries, gives null and throws IllegalArgumentException.
     */
    public BaseEnum valueOf(int ordinal) {
        OrderOperation item = ordinal >= 0 && ordinal < byOrdinal.size() ? (OrderOperation) byOrdinal.elementAt(ordinal) : null;
        if (item == null) throw new IllegalArgumentException("No element with ordinal: " + ordinal);
        return item;
    }

    protected Object createInstance() {
        // A fresh instance from the public constructor takes this value's state through copyTo.
        OrderOperation to = new OrderOperation();
        copyTo(to);
        return to;
    }

    public String toString() {
        return "OrderOperation{" + super.toString() + "}";
    }

    static {
        byName.put("UNDEFINED", UNDEFINED);
        byOrdinal.addElement(UNDEFINED);
        byName.put("BUY", BUY);
        byOrdinal.addElement(BUY);
        byName.put("SELL", SELL);
        byOrdinal.addElement(SELL);
    }
}
