/*
 * Four price constants, DEFAULT, BID, ASK and LAST with ordinals 0 to 3, are each built once and
 * registered in ordinal order so that valueOf can turn an ordinal into the shared constant.
 * createInstance makes a new object through the public no-arg constructor and fills it with the
 * inherited copyTo.
 */
package com.fenvetro.dxmarket.model.alert.price;

import com.fenvetro.mobtr.api.BaseEnum;
import com.fenvetro.mobtr.api.ElementContainer;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The market price a condition or an order condition follows: the bid, the ask or the last
 * trade price.
 */
public class PriceType extends BaseEnum implements ElementContainer {
    private static final Hashtable byName = new Hashtable();
    private static final Vector byOrdinal = new Vector();
    public static final PriceType DEFAULT = new PriceType("DEFAULT", 0);
    public static final PriceType BID = new PriceType("BID", 1);
    public static final PriceType ASK = new PriceType("ASK", 2);
    public static final PriceType LAST = new PriceType("LAST", 3);

    public PriceType() {
    }

    private PriceType(String name, int ordinal) {
        super(name, ordinal);
    }

    /**
     * Accepts 0 to 3. For example, 2 returns ASK and 4 throws IllegalArgumentException.
     */
    public BaseEnum valueOf(int ordinal) {
        if (ordinal < 0 || ordinal >= byOrdinal.size()) throw new IllegalArgumentException("No element with ordinal: " + ordinal);
        return (PriceType) byOrdinal.elementAt(ordinal);
    }



    protected Object createInstance() {
        PriceType to = new PriceType();
        copyTo(to);
        return to;
    }

    public String toString() {
        return "PriceType{" + super.toString() + "}";
    }

    static {
        // Registration order must follow the ordinals, because valueOf reads byOrdinal by
        // position.
        byName.put("DEFAULT", DEFAULT);
        byOrdinal.addElement(DEFAULT);
        byName.put("BID", BID);
        byOrdinal.addElement(BID);
        byName.put("ASK", ASK);
        byOrdinal.addElement(ASK);
        byName.put("LAST", LAST);
        byOrdinal.addElement(LAST);
    }
}
