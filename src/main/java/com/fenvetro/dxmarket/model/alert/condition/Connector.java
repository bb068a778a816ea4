/*
 * Seven comparison constants, DEFAULT and six operators with ordinals 0 to 6, are each created
 * once and registered in byName and byOrdinal by the static block. valueOf turns an ordinal back
 * into the registered constant, and createInstance makes a new instance that the inherited copyTo
 * fills.
 */
package com.fenvetro.dxmarket.model.alert.condition;

import com.fenvetro.mobtr.api.BaseEnum;
import com.fenvetro.mobtr.api.ElementContainer;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The comparison between the operand of an alert condition and its value.
 */
public class Connector extends BaseEnum implements ElementContainer {
    private static final Hashtable byName = new Hashtable();
    private static final Vector byOrdinal = new Vector();
    public static final Connector DEFAULT = new Connector("DEFAULT", 0);
    public static final Connector EQUAL = new Connector("EQUAL", 1);
    public static final Connector LESS = new Connector("LESS", 2);
    public static final Connector GREATER = new Connector("GREATER", 3);
    public static final Connector LESS_OR_EQUAL = new Connector("LESS_OR_EQUAL", 4);
    public static final Connector GREATER_OR_EQUAL = new Connector("GREATER_OR_EQUAL", 5);
    public static final Connector NOT_EQUAL = new Connector("NOT_EQUAL", 6);

    public Connector() {
    }

    private Connector(String name, int ordinal) {
        super(name, ordinal);
    }

    /**
     * Valid ordinals run from 0 to 6. For example, 4 returns LESS_OR_EQUAL, while 7 or any
     * negative number throws IllegalArgumentException before elementAt is reached.
     */
    public BaseEnum valueOf(int ordinal) {
        if (ordinal < 0 || ordinal >= byOrdinal.size()) throw new IllegalArgumentException("No element with ordinal: " + ordinal);
        return (Connector) byOrdinal.elementAt(ordinal);
    }



    protected Object createInstance() {
        Connector to = new Connector();
        copyTo(to);
        return to;
    }

    public String toString() {
        return "Connector{" + super.toString() + "}";
    }

    static {
        // Constants are added in ordinal order, so index and ordinal match. A new operator has to
        // be appended here with the next ordinal, or valueOf returns the wrong constant.
        byName.put("DEFAULT", DEFAULT);
        byOrdinal.addElement(DEFAULT);
        byName.put("EQUAL", EQUAL);
        byOrdinal.addElement(EQUAL);
        byName.put("LESS", LESS);
        byOrdinal.addElement(LESS);
        byName.put("GREATER", GREATER);
        byOrdinal.addElement(GREATER);
        byName.put("LESS_OR_EQUAL", LESS_OR_EQUAL);
        byOrdinal.addElement(LESS_OR_EQUAL);
        byName.put("GREATER_OR_EQUAL", GREATER_OR_EQUAL);
        byOrdinal.addElement(GREATER_OR_EQUAL);
        byName.put("NOT_EQUAL", NOT_EQUAL);
        byOrdinal.addElement(NOT_EQUAL);
    }
}
