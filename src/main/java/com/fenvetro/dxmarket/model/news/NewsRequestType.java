/*
 * Defines the four fixed request kinds as shared constants with ordinals 0 to 3, and maps a wire
 * ordinal back to its constant. The static block at the end runs after the constant initializers,
 * because Java runs static initializers in text order. So each constant already exists when it is
 * appended to byOrdinal, and its position there equals its ordinal, which valueOf depends on. The
 * public constructor yields a blank instance that createInstance fills through the inherited
 * copyTo.
 */
package com.fenvetro.dxmarket.model.news;

import com.fenvetro.mobtr.api.BaseEnum;
import com.fenvetro.mobtr.api.ElementContainer;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Which news a NewsRequest asks for: none (DEFAULT), the news of the given instruments, all news, or
 * the news of the given categories.
 */
public class NewsRequestType extends BaseEnum implements ElementContainer {
    private static final Hashtable byName = new Hashtable();
    private static final Vector byOrdinal = new Vector();
    public static final NewsRequestType DEFAULT = new NewsRequestType("DEFAULT", 0);
    public static final NewsRequestType INSTRUMENTS = new NewsRequestType("INSTRUMENTS", 1);
    public static final NewsRequestType ALL = new NewsRequestType("ALL", 2);
    public static final NewsRequestType CATEGORIES = new NewsRequestType("CATEGORIES", 3);

    public NewsRequestType() {
    }

    private NewsRequestType(String name, int ordinal) {
        super(name, ordinal);
    }

    public BaseEnum valueOf(int ordinal) {
        // An ordinal outside 0 to size-1 yields null here and the next line throws, so valueOf(2)
        // returns ALL while valueOf(4) throws IllegalArgumentException.
        NewsRequestType item = ordinal >= 0 && ordinal < byOrdinal.size() ? (NewsRequestType) byOrdinal.elementAt(ordinal) : null;
        if (item == null) throw new IllegalArgumentException("No element with ordinal: " + ordinal);
        return item;
    }

    protected Object createInstance() {
        NewsRequestType to = new NewsRequestType();
        copyTo(to);
        return to;
    }

    public String toString() {
        return "NewsRequestType{" + super.toString() + "}";
    }

    static {
        byName.put("DEFAULT", DEFAULT);
        byOrdinal.addElement(DEFAULT);
        byName.put("INSTRUMENTS", INSTRUMENTS);
        byOrdinal.addElement(INSTRUMENTS);
        byName.put("ALL", ALL);
        byOrdinal.addElement(ALL);
        byName.put("CATEGORIES", CATEGORIES);
        byOrdinal.addElement(CATEGORIES);
    }
}
