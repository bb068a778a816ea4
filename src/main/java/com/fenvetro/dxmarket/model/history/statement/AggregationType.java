package com.fenvetro.dxmarket.model.history.statement;

import com.fenvetro.mobtr.api.BaseEnum;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * How a statement aggregates its data.
 */
public class AggregationType extends BaseEnum implements ElementContainer {

    private static final Hashtable VALUES_BY_NAME = new Hashtable();

    private static final Vector VALUES = new Vector();

    public static final AggregationType DEFAULT = new AggregationType("DEFAULT", 0);

    static {
        // Each value sits in VALUES at the index of its ordinal, which valueOf2 relies on.
        VALUES_BY_NAME.put("DEFAULT", DEFAULT);
        VALUES.addElement(DEFAULT);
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
    public BaseEnum valueOf2(int ordinal) {
        if (ordinal < 0 || ordinal >= VALUES.size()) {
            throw new IllegalArgumentException("No element with ordinal: " + ordinal);
        }
        return (AggregationType) VALUES.elementAt(ordinal);
    }

    protected void copyInto(AggregationType copy) {
        super.copyInto(copy);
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
