/*
 * Lists the kinds of server event as a BaseEnum of ten values, each with a name and an ordinal.
 * The static block registers the constants in VALUES and VALUES_BY_NAME, and valueOf turns a wire
 * ordinal back into a constant by position in VALUES. Reading and writing refuse protocol versions
 * below 26 before deferring to BaseEnum.
 */
package com.fenvetro.dxmarket.model.events;

import com.fenvetro.mobtr.api.BaseEnum;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Kind of a server event: an order placed, filled, updated or rejected, the same for a
 * position order, or an alert.
 */
public class EventType extends BaseEnum implements ElementContainer {

    /**
     * Maps each constant's name to the constant; it is filled in the static block below.
     */
    private static final Hashtable VALUES_BY_NAME = new Hashtable();

    /**
     * Declared before the constants so it exists when the static block appends them in ordinal
     * order.
     */
    private static final Vector VALUES = new Vector();

    /**
     * Ordinals run from 0 to 9 with no gaps, in the same order as the addElement calls below. A
     * new value needs ordinal 10 and has to be appended last, or valueOf returns the wrong
     * constant.
     */
    public static final EventType DEFAULT = new EventType("DEFAULT", 0);

    public static final EventType ORDER_PLACED = new EventType("ORDER_PLACED", 1);

    public static final EventType ORDER_FILLED = new EventType("ORDER_FILLED", 2);

    public static final EventType ORDER_UPDATED = new EventType("ORDER_UPDATED", 3);

    public static final EventType ORDER_REJECTED = new EventType("ORDER_REJECTED", 4);

    public static final EventType POSITION_ORDER_PLACED = new EventType("POSITION_ORDER_PLACED", 5);

    public static final EventType POSITION_ORDER_FILLED = new EventType("POSITION_ORDER_FILLED", 6);

    public static final EventType POSITION_ORDER_UPDATED = new EventType("POSITION_ORDER_UPDATED", 7);

    public static final EventType POSITION_ORDER_REJECTED = new EventType("POSITION_ORDER_REJECTED", 8);

    public static final EventType ALERT = new EventType("ALERT", 9);

    static {
        // Each value sits in VALUES at the index of its ordinal, which valueOf relies on.
        VALUES_BY_NAME.put("DEFAULT", DEFAULT);
        VALUES.addElement(DEFAULT);
        VALUES_BY_NAME.put("ORDER_PLACED", ORDER_PLACED);
        VALUES.addElement(ORDER_PLACED);
        VALUES_BY_NAME.put("ORDER_FILLED", ORDER_FILLED);
        VALUES.addElement(ORDER_FILLED);
        VALUES_BY_NAME.put("ORDER_UPDATED", ORDER_UPDATED);
        VALUES.addElement(ORDER_UPDATED);
        VALUES_BY_NAME.put("ORDER_REJECTED", ORDER_REJECTED);
        VALUES.addElement(ORDER_REJECTED);
        VALUES_BY_NAME.put("POSITION_ORDER_PLACED", POSITION_ORDER_PLACED);
        VALUES.addElement(POSITION_ORDER_PLACED);
        VALUES_BY_NAME.put("POSITION_ORDER_FILLED", POSITION_ORDER_FILLED);
        VALUES.addElement(POSITION_ORDER_FILLED);
        VALUES_BY_NAME.put("POSITION_ORDER_UPDATED", POSITION_ORDER_UPDATED);
        VALUES.addElement(POSITION_ORDER_UPDATED);
        VALUES_BY_NAME.put("POSITION_ORDER_REJECTED", POSITION_ORDER_REJECTED);
        VALUES.addElement(POSITION_ORDER_REJECTED);
        VALUES_BY_NAME.put("ALERT", ALERT);
        VALUES.addElement(ALERT);
    }

    /**
     * Constructs an empty instance for deserialization.
     */
    public EventType() {
    }

    /**
     * Only this private constructor sets a name and ordinal; the public one leaves both for
     * readFrom to fill.
     */
    private EventType(String name, int ordinal) {
        super(name, ordinal);
    }

    /**
     * Returns the value with the given wire ordinal; an unknown ordinal throws
     * IllegalArgumentException.
     */
    @Override
    public BaseEnum valueOf(int ordinal) {
        // VALUES holds ten entries, so ordinal 9 returns ALERT, while 10 or any negative ordinal
        // throws.
        if (ordinal < 0 || ordinal >= VALUES.size()) {
            throw new IllegalArgumentException("No element with ordinal: " + ordinal);
        }
        return (EventType) VALUES.elementAt(ordinal);
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        // The version comes from the factory count, and anything below 26 throws before BaseEnum
        // reads.
        int version = in.getFactoryCount();
        if (version < 26) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        }
        super.readFrom(in);
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        // The write side uses registrySize for the same version-26 floor.
        int version = out.registrySize();
        if (version < 26) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        }
        super.writeTo(out);
    }

    @Override
    protected Object createInstance() {
        // The new instance is filled through the inherited copyInto.
        EventType copy = new EventType();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "EventType{" + super.toString() + "}";
    }
}
