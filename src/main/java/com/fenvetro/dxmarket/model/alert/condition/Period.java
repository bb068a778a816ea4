/*
 * Seven span constants, DEFAULT through YEAR with ordinals 0 to 6, are built once and registered
 * by the static block so that valueOf can return the constant for an ordinal. createInstance gives
 * a new object built by the public no-arg constructor and filled by the inherited copyTo.
 */
package com.fenvetro.dxmarket.model.alert.condition;

import com.fenvetro.mobtr.api.BaseEnum;
import com.fenvetro.mobtr.api.ElementContainer;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The time span over which a change condition measures the change of the price.
 */
public class Period extends BaseEnum implements ElementContainer {
    private static final Hashtable byName = new Hashtable();
    private static final Vector byOrdinal = new Vector();
    public static final Period DEFAULT = new Period("DEFAULT", 0);
    public static final Period MINUTE = new Period("MINUTE", 1);
    public static final Period HOUR = new Period("HOUR", 2);
    public static final Period DAY = new Period("DAY", 3);
    public static final Period WEEK = new Period("WEEK", 4);
    public static final Period MONTH = new Period("MONTH", 5);
    public static final Period YEAR = new Period("YEAR", 6);

    public Period() {
    }

    private Period(String name, int ordinal) {
        super(name, ordinal);
    }

    /**
     * Guards the range 0 to size minus 1, so a bad ordinal raises IllegalArgumentException instead
     * of the exception Vector.elementAt would throw. For example, 3 returns DAY and 7 throws.
     */
    public BaseEnum valueOf(int ordinal) {
        if (ordinal < 0 || ordinal >= byOrdinal.size()) throw new IllegalArgumentException("No element with ordinal: " + ordinal);
        return (Period) byOrdinal.elementAt(ordinal);
    }



    protected Object createInstance() {
        Period to = new Period();
        copyTo(to);
        return to;
    }

    public String toString() {
        return "Period{" + super.toString() + "}";
    }

    static {
        // Java runs static initializers in textual order, so this block sees the constants already
        // built. Moved above them, it would pass null to Hashtable.put, which throws
        // NullPointerException.
        byName.put("DEFAULT", DEFAULT);
        byOrdinal.addElement(DEFAULT);
        byName.put("MINUTE", MINUTE);
        byOrdinal.addElement(MINUTE);
        byName.put("HOUR", HOUR);
        byOrdinal.addElement(HOUR);
        byName.put("DAY", DAY);
        byOrdinal.addElement(DAY);
        byName.put("WEEK", WEEK);
        byOrdinal.addElement(WEEK);
        byName.put("MONTH", MONTH);
        byOrdinal.addElement(MONTH);
        byName.put("YEAR", YEAR);
        byOrdinal.addElement(YEAR);
    }
}
