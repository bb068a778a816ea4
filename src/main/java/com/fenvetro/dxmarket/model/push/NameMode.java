package com.fenvetro.dxmarket.model.push;

import com.fenvetro.mobtr.api.BaseEnum;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * What a NameModePayload asks for.
 */
public class NameMode extends BaseEnum implements ElementContainer {

    private static final Hashtable VALUES_BY_NAME = new Hashtable();

    private static final Vector VALUES = new Vector();

    public static final NameMode DEFAULT = new NameMode("DEFAULT", 0);

    public static final NameMode PUSH_SETTINGS = new NameMode("PUSH_SETTINGS", 1);

    /**
     * Sets the user's push categories (SetNameAction).
     */
    public static final NameMode RENAME = new NameMode("RENAME", 2);

    static {
        // Each value sits in VALUES at the index of its ordinal, which valueOf relies on.
        VALUES_BY_NAME.put("DEFAULT", DEFAULT);
        VALUES.addElement(DEFAULT);
        VALUES_BY_NAME.put("PUSH_SETTINGS", PUSH_SETTINGS);
        VALUES.addElement(PUSH_SETTINGS);
        VALUES_BY_NAME.put("RENAME", RENAME);
        VALUES.addElement(RENAME);
    }

    /**
     * Constructs an empty instance for deserialization.
     */
    public NameMode() {
    }

    private NameMode(String name, int ordinal) {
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
        return (NameMode) VALUES.elementAt(ordinal);
    }

    @Override
    protected Object createInstance() {
        NameMode copy = new NameMode();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "NameMode{" + super.toString() + "}";
    }
}
