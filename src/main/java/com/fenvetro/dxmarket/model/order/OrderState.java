/*
 * Defines nine fixed order states as shared constants with ordinals 0 to 8 and maps a wire ordinal
 * back to its constant. The static block follows the constant declarations, and Java runs static
 * initializers in text order, so each constant exists before it is appended to VALUES. The public
 * constructor gives a blank instance that createInstance fills through the inherited copyInto.
 */
package com.fenvetro.dxmarket.model.order;

import com.fenvetro.mobtr.api.BaseEnum;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * State of an order on the server.
 */
public class OrderState extends BaseEnum implements ElementContainer {

    private static final Hashtable VALUES_BY_NAME = new Hashtable();

    private static final Vector VALUES = new Vector();

    public static final OrderState DEFAULT = new OrderState("DEFAULT", 0);

    /**
     * Ordinals are what valueOf decodes, so a new constant needs the next free number and a
     * matching addElement in the static block; changing a number changes which constant valueOf
     * returns for it.
     */
    public static final OrderState NEW = new OrderState("NEW", 1);

    public static final OrderState WORKING = new OrderState("WORKING", 2);

    public static final OrderState PARTIALLY_FILLED = new OrderState("PARTIALLY_FILLED", 3);

    public static final OrderState PENDING = new OrderState("PENDING", 4);

    public static final OrderState FILLED = new OrderState("FILLED", 5);

    public static final OrderState CANCELLED = new OrderState("CANCELLED", 6);

    public static final OrderState REJECTED = new OrderState("REJECTED", 7);

    public static final OrderState EXPIRED = new OrderState("EXPIRED", 8);

    static {
        // Each value sits in VALUES at the index of its ordinal, which valueOf relies on.
        VALUES_BY_NAME.put("DEFAULT", DEFAULT);
        VALUES.addElement(DEFAULT);
        VALUES_BY_NAME.put("NEW", NEW);
        VALUES.addElement(NEW);
        VALUES_BY_NAME.put("WORKING", WORKING);
        VALUES.addElement(WORKING);
        VALUES_BY_NAME.put("PARTIALLY_FILLED", PARTIALLY_FILLED);
        VALUES.addElement(PARTIALLY_FILLED);
        VALUES_BY_NAME.put("PENDING", PENDING);
        VALUES.addElement(PENDING);
        VALUES_BY_NAME.put("FILLED", FILLED);
        VALUES.addElement(FILLED);
        VALUES_BY_NAME.put("CANCELLED", CANCELLED);
        VALUES.addElement(CANCELLED);
        VALUES_BY_NAME.put("REJECTED", REJECTED);
        VALUES.addElement(REJECTED);
        VALUES_BY_NAME.put("EXPIRED", EXPIRED);
        VALUES.addElement(EXPIRED);
    }

    /**
     * Constructs an empty instance for deserialization.
     */
    public OrderState() {
    }

    private OrderState(String name, int ordinal) {
        super(name, ordinal);
    }

    /**
     * Returns the value with the given wire ordinal; an unknown ordinal throws
     * IllegalArgumentException.
     */
    @Override
    public BaseEnum valueOf(int ordinal) {
        // valueOf(3) returns PARTIALLY_FILLED, while 9 or any negative ordinal throws.
        if (ordinal < 0 || ordinal >= VALUES.size()) {
            throw new IllegalArgumentException("No element with ordinal: " + ordinal);
        }
        return (OrderState) VALUES.elementAt(ordinal);
    }

    @Override
    protected Object createInstance() {
        // The copy is a distinct object, not the shared constant, so comparing it with == against
        // the constants gives false; use equals instead.
        OrderState copy = new OrderState();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "OrderState{" + super.toString() + "}";
    }
}
