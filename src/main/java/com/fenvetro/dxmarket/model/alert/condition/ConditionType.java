/*
 * Three constants, DEFAULT, PRICE and CHANGE, with ordinals 0 to 2, each built once and kept in
 * byOrdinal at the index equal to its ordinal so that valueOf can turn an ordinal back into the
 * shared constant. createInstance builds a new object with the public no-arg constructor and fills
 * it through the inherited copyTo.
 */
package com.fenvetro.dxmarket.model.alert.condition;

import com.fenvetro.mobtr.api.BaseEnum;
import com.fenvetro.mobtr.api.ElementContainer;

import java.util.Hashtable;
import java.util.Vector;

/**
 * What the operand of an alert condition measures: a quoted price (bid or ask) or the change of
 * the last trade price.
 */
public class ConditionType extends BaseEnum implements ElementContainer {
    private static final Hashtable byName = new Hashtable();
    private static final Vector byOrdinal = new Vector();
    public static final ConditionType DEFAULT = new ConditionType("DEFAULT", 0);
    public static final ConditionType PRICE = new ConditionType("PRICE", 1);
    public static final ConditionType CHANGE = new ConditionType("CHANGE", 2);

    public ConditionType() {
    }

    private ConditionType(String name, int ordinal) {
        super(name, ordinal);
    }

    /**
     * The range is checked before elementAt, so an unknown ordinal fails with
     * IllegalArgumentException. For example, 2 returns CHANGE and 3 throws.
     */
    public BaseEnum valueOf(int ordinal) {
        if (ordinal < 0 || ordinal >= byOrdinal.size()) throw new IllegalArgumentException("No element with ordinal: " + ordinal);
        return (ConditionType) byOrdinal.elementAt(ordinal);
    }



    protected Object createInstance() {
        ConditionType to = new ConditionType();
        copyTo(to);
        return to;
    }

    public String toString() {
        return "ConditionType{" + super.toString() + "}";
    }

    static {
        byName.put("DEFAULT", DEFAULT);
        byOrdinal.addElement(DEFAULT);
        byName.put("PRICE", PRICE);
        byOrdinal.addElement(PRICE);
        byName.put("CHANGE", CHANGE);
        byOrdinal.addElement(CHANGE);
    }
}
