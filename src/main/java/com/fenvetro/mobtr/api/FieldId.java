package com.fenvetro.mobtr.api;

import java.util.Vector;

/**
 * Identifier of a field, as {@link FieldSet} and {@link DecimalFieldMap} key their contents.
 * Each identifier registers itself at its index (from 1, at most 63, the bits of a FieldSet);
 * one read from a stream {@link #resolve() resolves} to the registered one.
 */
public class FieldId extends BaseEnum implements ElementContainer {
    private static final Vector registered = new Vector();

    static {
        registered.addElement(null); // index 0 is no field
    }

    public FieldId() {
    }

    protected FieldId(String name, int index) {
        super(name, index);
        if (index < 1 || index > 63)
            throw new IllegalArgumentException("Field index out of range: " + index);
        synchronized (registered) {
            if (registered.size() <= index)
                registered.setSize(index + 1);
            registered.setElementAt(this, index);
        }
    }

    /**
     * Highest registered index.
     */
    public static int count() {
        return registered.size() - 1;
    }

    public static FieldId byIndex(int index) {
        return (FieldId) registered.elementAt(index);
    }

    public int index() {
        return getOrdinal();
    }

    public String name() {
        return getName();
    }

    /**
     * The registered identifier with this one's index.
     */
    public Object resolve() {
        FieldId field = index() < registered.size() ? byIndex(index()) : null;
        if (field == null)
            throw new IllegalStateException("Unknown field: " + getName() + " (" + index() + ")");
        return field;
    }

    public BaseEnum valueOf(int ordinal) {
        return byIndex(ordinal);
    }

    protected Object createInstance() {
        FieldId to = new FieldId();
        copyInto(to);
        return to;
    }
}
