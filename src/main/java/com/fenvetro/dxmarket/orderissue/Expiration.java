/*
 * Defines ten time-in-force constants on BaseEnum, each with a name and an ordinal from 0 to 9.
 * The static block at the end of the class files every constant by name and adds it to byOrdinal
 * in ordinal order. valueOf then reads byOrdinal directly by position. DEFAULT is the UNDEFINED
 * instance itself, not an eleventh constant.
 */
package com.fenvetro.dxmarket.orderissue;

import com.fenvetro.mobtr.api.BaseEnum;
import com.fenvetro.mobtr.api.ElementContainer;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Time in force of an order.
 */
public class Expiration extends BaseEnum implements ElementContainer {
    private static final Hashtable byName = new Hashtable();
    /**
     * The position of each element must equal its ordinal, so the static block must add the
     * constants from 0 upward.
     */
    private static final Vector byOrdinal = new Vector();
    public static final Expiration UNDEFINED = new Expiration("UNDEFINED", 0);
    public static final Expiration DAY = new Expiration("DAY", 1);
    public static final Expiration GOOD_TILL_CANCEL = new Expiration("GOOD_TILL_CANCEL", 2);
    public static final Expiration AT_THE_OPENING = new Expiration("AT_THE_OPENING", 3);
    public static final Expiration IMMEDIATE_OR_CANCEL = new Expiration("IMMEDIATE_OR_CANCEL", 4);
    public static final Expiration FILL_OR_KILL = new Expiration("FILL_OR_KILL", 5);
    public static final Expiration GOOD_TILL_CROSSING = new Expiration("GOOD_TILL_CROSSING", 6);
    public static final Expiration GOOD_TILL_DATE = new Expiration("GOOD_TILL_DATE", 7);
    public static final Expiration AT_THE_CLOSE = new Expiration("AT_THE_CLOSE", 8);
    public static final Expiration GOOD_TILL_TIME = new Expiration("GOOD_TILL_TIME", 9);
    /**
     * An alias, so DEFAULT == UNDEFINED and a comparison against either one gives the same result.
     */
    public static final Expiration DEFAULT = UNDEFINED;

    /**
     * Public no-argument constructor that createInstance uses before copyTo copies this instance's
     * state into the new object.
     */
    public Expiration() {
    }

    private Expiration(String name, int ordinal) {
        super(name, ordinal);
    }

    /**
     * Looks the ordinal up by position: valueOf(7) returns GOOD_TILL_DATE. Values outside 0..9,
     * such as -1 or 10, give IllegalArgumentException rather than an index error from the Vector.
     */
    public BaseEnum valueOf(int ordinal) {
        Expiration item = ordinal >= 0 && ordinal < byOrdinal.size() ? (Expiration) byOrdinal.elementAt(ordinal) : null;
        if (item == null) throw new IllegalArgumentException("No element with ordinal: " + ordinal);
        return item;
    }

    protected Object createInstance() {
        Expiration to = new Expiration();
        copyTo(to);
        return to;
    }

    public String toString() {
        return "Expiration{" + super.toString() + "}";
    }

    static {
        // Static initialisers run in textual order, so this block, placed after the constants,
        // sees all of them already built. Adding them from ordinal 0 to 9 keeps each index in
        // byOrdinal equal to its ordinal.
        byName.put("UNDEFINED", UNDEFINED);
        byOrdinal.addElement(UNDEFINED);
        byName.put("DAY", DAY);
        byOrdinal.addElement(DAY);
        byName.put("GOOD_TILL_CANCEL", GOOD_TILL_CANCEL);
        byOrdinal.addElement(GOOD_TILL_CANCEL);
        byName.put("AT_THE_OPENING", AT_THE_OPENING);
        byOrdinal.addElement(AT_THE_OPENING);
        byName.put("IMMEDIATE_OR_CANCEL", IMMEDIATE_OR_CANCEL);
        byOrdinal.addElement(IMMEDIATE_OR_CANCEL);
        byName.put("FILL_OR_KILL", FILL_OR_KILL);
        byOrdinal.addElement(FILL_OR_KILL);
        byName.put("GOOD_TILL_CROSSING", GOOD_TILL_CROSSING);
        byOrdinal.addElement(GOOD_TILL_CROSSING);
        byName.put("GOOD_TILL_DATE", GOOD_TILL_DATE);
        byOrdinal.addElement(GOOD_TILL_DATE);
        byName.put("AT_THE_CLOSE", AT_THE_CLOSE);
        byOrdinal.addElement(AT_THE_CLOSE);
        byName.put("GOOD_TILL_TIME", GOOD_TILL_TIME);
        byOrdinal.addElement(GOOD_TILL_TIME);
    }
}
