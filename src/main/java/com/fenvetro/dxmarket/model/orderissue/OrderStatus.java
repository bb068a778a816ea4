/*
 * Defines eleven fixed order statuses as shared constants with ordinals 0 to 10 and maps a wire
 * ordinal back to its constant. The trailing static block appends them to byOrdinal in ordinal
 * order. It runs after the constant initializers because Java runs static initializers in text
 * order, so every constant exists when stored. The public constructor gives a blank instance that
 * createInstance fills through the inherited copyTo.
 */
package com.fenvetro.dxmarket.model.orderissue;

import com.fenvetro.mobtr.api.BaseEnum;
import com.fenvetro.mobtr.api.ElementContainer;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The state of an order on the server, from new to filled, cancelled, expired or rejected.
 */
public class OrderStatus extends BaseEnum implements ElementContainer {
    private static final Hashtable byName = new Hashtable();
    private static final Vector byOrdinal = new Vector();
    /**
     * Each ordinal must equal the constant's position in byOrdinal, so a new value takes ordinal
     * 11 and an addElement at the end of the static block.
     */
    public static final OrderStatus UNDEFINED = new OrderStatus("UNDEFINED", 0);
    public static final OrderStatus NEW = new OrderStatus("NEW", 1);
    public static final OrderStatus PENDING = new OrderStatus("PENDING", 2);
    public static final OrderStatus WORKING = new OrderStatus("WORKING", 3);
    public static final OrderStatus ACCEPTED = new OrderStatus("ACCEPTED", 4);
    public static final OrderStatus PARTIALLY_FILLED = new OrderStatus("PARTIALLY_FILLED", 5);
    public static final OrderStatus FILLED = new OrderStatus("FILLED", 6);
    public static final OrderStatus CANCELLED = new OrderStatus("CANCELLED", 7);
    public static final OrderStatus EXPIRED = new OrderStatus("EXPIRED", 8);
    public static final OrderStatus REJECTED = new OrderStatus("REJECTED", 9);
    public static final OrderStatus SUSPENDED = new OrderStatus("SUSPENDED", 10);

    public OrderStatus() {
    }

    private OrderStatus(String name, int ordinal) {
        super(name, ordinal);
    }

    public BaseEnum valueOf(int ordinal) {
        // The bounds check runs before elementAt, which would otherwise throw
        // ArrayIndexOutOfBoundsException; valueOf(10) returns SUSPENDED and valueOf(11) throws
        // IllegalArgumentException.
        if (ordinal < 0 || ordinal >= byOrdinal.size()) throw new IllegalArgumentException("No element with ordinal: " + ordinal);
        return (OrderStatus) byOrdinal.elementAt(ordinal);
    }



    protected Object createInstance() {
        // The copy is a new object, so it is never == to any of the constants above.
        OrderStatus to = new OrderStatus();
        copyTo(to);
        return to;
    }

    public String toString() {
        return "OrderStatus{" + super.toString() + "}";
    }

    static {
        byName.put("UNDEFINED", UNDEFINED);
        byOrdinal.addElement(UNDEFINED);
        byName.put("NEW", NEW);
        byOrdinal.addElement(NEW);
        byName.put("PENDING", PENDING);
        byOrdinal.addElement(PENDING);
        byName.put("WORKING", WORKING);
        byOrdinal.addElement(WORKING);
        byName.put("ACCEPTED", ACCEPTED);
        byOrdinal.addElement(ACCEPTED);
        byName.put("PARTIALLY_FILLED", PARTIALLY_FILLED);
        byOrdinal.addElement(PARTIALLY_FILLED);
        byName.put("FILLED", FILLED);
        byOrdinal.addElement(FILLED);
        byName.put("CANCELLED", CANCELLED);
        byOrdinal.addElement(CANCELLED);
        byName.put("EXPIRED", EXPIRED);
        byOrdinal.addElement(EXPIRED);
        byName.put("REJECTED", REJECTED);
        byOrdinal.addElement(REJECTED);
        byName.put("SUSPENDED", SUSPENDED);
        byOrdinal.addElement(SUSPENDED);
    }
}
