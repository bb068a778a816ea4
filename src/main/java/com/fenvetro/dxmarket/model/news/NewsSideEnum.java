/*
 * Defines three fixed signal values with ordinals 0 to 2 and maps a wire ordinal back to its value
 * through byOrdinal. The trailing static block fills byOrdinal, running after the constants exist.
 * createInstance fills a blank instance from the public constructor through the inherited copyTo.
 */
package com.fenvetro.dxmarket.model.news;

import com.fenvetro.mobtr.api.BaseEnum;
import com.fenvetro.mobtr.api.ElementContainer;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Trading signal a news item carries: none, buy or sell.
 */
public class NewsSideEnum extends BaseEnum implements ElementContainer {
    private static final Hashtable byName = new Hashtable();
    private static final Vector byOrdinal = new Vector();
    public static final NewsSideEnum NONE = new NewsSideEnum("NONE", 0);
    public static final NewsSideEnum BUY = new NewsSideEnum("BUY", 1);
    public static final NewsSideEnum SELL = new NewsSideEnum("SELL", 2);

    public NewsSideEnum() {
    }

    private NewsSideEnum(String name, int ordinal) {
        super(name, ordinal);
    }

    public BaseEnum valueOf(int ordinal) {
        // valueOf(1) returns BUY, while a negative ordinal or one of 3 or more gives null here and
        // then IllegalArgumentException.
        NewsSideEnum item = ordinal >= 0 && ordinal < byOrdinal.size() ? (NewsSideEnum) byOrdinal.elementAt(ordinal) : null;
        if (item == null) throw new IllegalArgumentException("No element with ordinal: " + ordinal);
        return item;
    }

    protected Object createInstance() {
        NewsSideEnum to = new NewsSideEnum();
        copyTo(to);
        return to;
    }

    public String toString() {
        return "NewsSideEnum{" + super.toString() + "}";
    }

    static {
        byName.put("NONE", NONE);
        byOrdinal.addElement(NONE);
        byName.put("BUY", BUY);
        byOrdinal.addElement(BUY);
        byName.put("SELL", SELL);
        byOrdinal.addElement(SELL);
    }
}
