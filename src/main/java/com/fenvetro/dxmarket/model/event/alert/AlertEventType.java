/*
 * Defines three fixed values, each with a name and an ordinal, as a BaseEnum. The static block
 * registers every constant in VALUES and VALUES_BY_NAME, and valueOf looks values up in VALUES by
 * ordinal. Reading and writing defer to BaseEnum once a protocol version below 26 has been
 * refused.
 */
package com.fenvetro.dxmarket.model.event.alert;

import com.fenvetro.mobtr.api.BaseEnum;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * What happened to an alert: triggered or cancelled.
 */
public class AlertEventType extends BaseEnum implements ElementContainer {

    /**
     * Maps each name passed to the constructor to its constant; it is filled in the static block.
     */
    private static final Hashtable VALUES_BY_NAME = new Hashtable();

    /**
     * Declared before the constants, so it exists by the time the static block fills it in ordinal
     * order.
     */
    private static final Vector VALUES = new Vector();

    public static final AlertEventType DEFAULT = new AlertEventType("DEFAULT", 0);

    public static final AlertEventType TRIGGERED = new AlertEventType("TRIGGERED", 1);

    public static final AlertEventType CANCELLED = new AlertEventType("CANCELLED", 2);

    static {
        // Each value sits in VALUES at the index of its ordinal, which valueOf relies on.
        VALUES_BY_NAME.put("DEFAULT", DEFAULT);
        VALUES.addElement(DEFAULT);
        VALUES_BY_NAME.put("TRIGGERED", TRIGGERED);
        VALUES.addElement(TRIGGERED);
        VALUES_BY_NAME.put("CANCELLED", CANCELLED);
        VALUES.addElement(CANCELLED);
    }

    /**
     * Constructs an empty instance for deserialization.
     */
    public AlertEventType() {
    }

    /**
     * Only this private constructor gives a name and ordinal, so the three constants above are the
     * only named values. Their ordinals 0 to 2 match their positions in VALUES.
     */
    private AlertEventType(String name, int ordinal) {
        super(name, ordinal);
    }

    /**
     * Returns the value with the given wire ordinal; an unknown ordinal throws
     * IllegalArgumentException.
     */
    @Override
    public BaseEnum valueOf(int ordinal) {
        // For example, ordinal 2 returns CANCELLED, while 3 or -1 throws because VALUES holds
        // three entries.
        if (ordinal < 0 || ordinal >= VALUES.size()) {
            throw new IllegalArgumentException("No element with ordinal: " + ordinal);
        }
        return (AlertEventType) VALUES.elementAt(ordinal);
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        // A version below 26 throws InvalidObjectException before BaseEnum reads anything.
        int version = in.getFactoryCount();
        if (version < 26) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        }
        super.readFrom(in);
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        int version = out.registrySize();
        if (version < 26) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        }
        super.writeTo(out);
    }

    @Override
    protected Object createInstance() {
        // The new instance is filled through the inherited copyInto.
        AlertEventType copy = new AlertEventType();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "AlertEventType{" + super.toString() + "}";
    }
}
