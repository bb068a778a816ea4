/*
 * Defines a fixed set of platform values, each built with a name and an ordinal. Each value is
 * registered in static tables so that valueOf can map an ordinal back to its shared instance.
 */
package com.fenvetro.dxmarket.model;

import com.fenvetro.mobtr.api.BaseEnum;
import com.fenvetro.mobtr.api.ElementContainer;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Client platform that a HandshakeRequest reports.
 */
public class PlatformEnum extends BaseEnum implements ElementContainer {
    private static final Hashtable byName = new Hashtable();
    private static final Vector byOrdinal = new Vector();
    public static final PlatformEnum UNDEFINED = new PlatformEnum("UNDEFINED", 0);
    public static final PlatformEnum ANDROID = new PlatformEnum("ANDROID", 1);

    public PlatformEnum() {
    }

    private PlatformEnum(String name, int ordinal) {
        super(name, ordinal);
    }

    public BaseEnum valueOf(int ordinal) {
        // An entry's position in byOrdinal must equal its ordinal. valueOf(1) gives ANDROID, while
        // valueOf(2) or valueOf(-1) falls outside the two-element vector and throws.
        PlatformEnum item = ordinal >= 0 && ordinal < byOrdinal.size() ? (PlatformEnum) byOrdinal.elementAt(ordinal) : null;
        if (item == null) throw new IllegalArgumentException("No element with ordinal: " + ordinal);
        return item;
    }

    protected Object createInstance() {
        PlatformEnum to = new PlatformEnum();
        copyTo(to);
        return to;
    }

    public String toString() {
        return "PlatformEnum{" + super.toString() + "}";
    }

    static {
        // This block runs after both constants exist. Adding them in ordinal order keeps each
        // vector index equal to its ordinal.
        byName.put("UNDEFINED", UNDEFINED);
        byOrdinal.addElement(UNDEFINED);
        byName.put("ANDROID", ANDROID);
        byOrdinal.addElement(ANDROID);
    }
}
