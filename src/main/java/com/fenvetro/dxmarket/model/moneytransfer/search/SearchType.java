/*
 * Fixed set of search kinds built on BaseEnum, each created once with a name and an ordinal from 0
 * to 4. The static block registers the constants by name and in ordinal order. valueOf maps an
 * ordinal from the wire back to the shared constant.
 */
package com.fenvetro.dxmarket.model.moneytransfer.search;

import com.fenvetro.mobtr.api.BaseEnum;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * What a money transfer search looks for.
 */
public class SearchType extends BaseEnum implements ElementContainer {

    /**
     * Maps each constant's name to the constant; declared above the constants so it exists when
     * the static block fills it.
     */
    private static final Hashtable VALUES_BY_NAME = new Hashtable();

    /**
     * Holds the constants in ordinal order, so its size, 5, bounds the ordinals valueOf accepts.
     */
    private static final Vector VALUES = new Vector();

    public static final SearchType DEFAULT = new SearchType("DEFAULT", 0);

    public static final SearchType COUNTRY = new SearchType("COUNTRY", 1);

    public static final SearchType CITY = new SearchType("CITY", 2);

    public static final SearchType BANK = new SearchType("BANK", 3);

    public static final SearchType BANK_BRANCH = new SearchType("BANK_BRANCH", 4);

    static {
        // Each value sits in VALUES at the index of its ordinal, which valueOf relies on.
        VALUES_BY_NAME.put("DEFAULT", DEFAULT);
        VALUES.addElement(DEFAULT);
        VALUES_BY_NAME.put("COUNTRY", COUNTRY);
        VALUES.addElement(COUNTRY);
        VALUES_BY_NAME.put("CITY", CITY);
        VALUES.addElement(CITY);
        VALUES_BY_NAME.put("BANK", BANK);
        VALUES.addElement(BANK);
        VALUES_BY_NAME.put("BANK_BRANCH", BANK_BRANCH);
        VALUES.addElement(BANK_BRANCH);
    }

    /**
     * Constructs an empty instance for deserialization.
     */
    public SearchType() {
    }

    private SearchType(String name, int ordinal) {
        super(name, ordinal);
    }

    /**
     * Returns the value with the given wire ordinal; an unknown ordinal throws
     * IllegalArgumentException.
     */
    @Override
    public BaseEnum valueOf(int ordinal) {
        // Checks the range first, e.g. ordinal 4 returns BANK_BRANCH while 5 or -1 throws.
        if (ordinal < 0 || ordinal >= VALUES.size()) {
            throw new IllegalArgumentException("No element with ordinal: " + ordinal);
        }
        // The cast holds because VALUES is private and receives only SearchType constants in the
        // static block.
        return (SearchType) VALUES.elementAt(ordinal);
    }

    @Override
    protected Object createInstance() {
        // Uses the public empty constructor, then the inherited copyInto fills it from this value.
        SearchType copy = new SearchType();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "SearchType{" + super.toString() + "}";
    }
}
