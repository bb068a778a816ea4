/*
 * Three constants, DEFAULT, AND and OR, with ordinals 0 to 2, registered in ordinal order by the
 * static block so that valueOf can map an ordinal to its constant. createInstance builds a fresh
 * instance through the public no-arg constructor and fills it through the inherited copyTo.
 */
package com.fenvetro.dxmarket.model.alert.condition;

import com.fenvetro.mobtr.api.BaseEnum;
import com.fenvetro.mobtr.api.ElementContainer;

import java.util.Hashtable;
import java.util.Vector;

/**
 * How the conditions of an alert combine: all of them (AND) or any (OR).
 */
public class ConditionsLogic extends BaseEnum implements ElementContainer {
    private static final Hashtable byName = new Hashtable();
    private static final Vector byOrdinal = new Vector();
    public static final ConditionsLogic DEFAULT = new ConditionsLogic("DEFAULT", 0);
    public static final ConditionsLogic AND = new ConditionsLogic("AND", 1);
    public static final ConditionsLogic OR = new ConditionsLogic("OR", 2);

    public ConditionsLogic() {
    }

    private ConditionsLogic(String name, int ordinal) {
        super(name, ordinal);
    }

    public BaseEnum valueOf(int ordinal) {
        // An out-of-range ordinal yields null here, and the next line turns that null into
        // IllegalArgumentException. For example, valueOf(1) returns AND and valueOf(-1) throws.
        ConditionsLogic item = ordinal >= 0 && ordinal < byOrdinal.size() ? (ConditionsLogic) byOrdinal.elementAt(ordinal) : null;
        if (item == null) throw new IllegalArgumentException("No element with ordinal: " + ordinal);
        return item;
    }

    protected Object createInstance() {
        ConditionsLogic to = new ConditionsLogic();
        copyTo(to);
        return to;
    }

    public String toString() {
        return "ConditionsLogic{" + super.toString() + "}";
    }

    static {
        byName.put("DEFAULT", DEFAULT);
        byOrdinal.addElement(DEFAULT);
        byName.put("AND", AND);
        byOrdinal.addElement(AND);
        byName.put("OR", OR);
        byOrdinal.addElement(OR);
    }
}
