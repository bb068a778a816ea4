/*
 * Enumerates twelve heat map parameters, from CHANGE at ordinal 0 to PERCENT_SPREAD at 11, as
 * constants of a transfer-layer enum base. Each constant is recorded by name in BY_NAME and by
 * position in VALUES, and valueOf(int) maps an ordinal back to its constant. Serialization adds no
 * fields beyond the base class and refuses counts below 49.
 */
package com.fenvetro.dxmarket.heatmap;

import com.fenvetro.mobtr.api.BaseEnum;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.util.Hashtable;
import java.util.Vector;

public class HeatMapParametersEnum extends BaseEnum implements ElementContainer {

    /**
     * Both registries are declared before the constants and the static block. Java runs static
     * initializers in textual order, so they already exist when the block fills them.
     */
    private static final Hashtable BY_NAME = new Hashtable();
    private static final Vector VALUES = new Vector();

    /**
     * Creating a constant does not register it; only the static block below does, so a constant
     * added here without an entry there stays unknown to valueOf.
     */
    public static final HeatMapParametersEnum CHANGE = new HeatMapParametersEnum("CHANGE", 0);

    public static final HeatMapParametersEnum VOLUME = new HeatMapParametersEnum("VOLUME", 1);

    public static final HeatMapParametersEnum BID = new HeatMapParametersEnum("BID", 2);

    public static final HeatMapParametersEnum ASK = new HeatMapParametersEnum("ASK", 3);

    public static final HeatMapParametersEnum OPEN = new HeatMapParametersEnum("OPEN", 4);

    public static final HeatMapParametersEnum CLOSE = new HeatMapParametersEnum("CLOSE", 5);

    public static final HeatMapParametersEnum LAST = new HeatMapParametersEnum("LAST", 6);

    public static final HeatMapParametersEnum BID_SIZE = new HeatMapParametersEnum("BID_SIZE", 7);

    public static final HeatMapParametersEnum ASK_SIZE = new HeatMapParametersEnum("ASK_SIZE", 8);

    public static final HeatMapParametersEnum LAST_TRADE_SIZE = new HeatMapParametersEnum("LAST_TRADE_SIZE", 9);

    public static final HeatMapParametersEnum SPREAD = new HeatMapParametersEnum("SPREAD", 10);

    public static final HeatMapParametersEnum PERCENT_SPREAD = new HeatMapParametersEnum("PERCENT_SPREAD", 11);

    // registers every constant by name and by ordinal
    static {
        // The insertion order into VALUES must equal each constant's ordinal, since valueOf looks
        // constants up by position. A new constant needs the next ordinal and an entry appended
        // here.
        BY_NAME.put("CHANGE", CHANGE);
        VALUES.addElement(CHANGE);
        BY_NAME.put("VOLUME", VOLUME);
        VALUES.addElement(VOLUME);
        BY_NAME.put("BID", BID);
        VALUES.addElement(BID);
        BY_NAME.put("ASK", ASK);
        VALUES.addElement(ASK);
        BY_NAME.put("OPEN", OPEN);
        VALUES.addElement(OPEN);
        BY_NAME.put("CLOSE", CLOSE);
        VALUES.addElement(CLOSE);
        BY_NAME.put("LAST", LAST);
        VALUES.addElement(LAST);
        BY_NAME.put("BID_SIZE", BID_SIZE);
        VALUES.addElement(BID_SIZE);
        BY_NAME.put("ASK_SIZE", ASK_SIZE);
        VALUES.addElement(ASK_SIZE);
        BY_NAME.put("LAST_TRADE_SIZE", LAST_TRADE_SIZE);
        VALUES.addElement(LAST_TRADE_SIZE);
        BY_NAME.put("SPREAD", SPREAD);
        VALUES.addElement(SPREAD);
        BY_NAME.put("PERCENT_SPREAD", PERCENT_SPREAD);
        VALUES.addElement(PERCENT_SPREAD);
    }

    /**
     * Private, so outside code cannot create a constant with its own name and ordinal.
     */
    private HeatMapParametersEnum(String s, int ordinal) {
        super(s, ordinal);
    }

    /**
     * Passes nothing to the base class; createInstance relies on copyTo to carry a constant's
     * state into such an instance.
     */
    public HeatMapParametersEnum() {
    }

    @Override
    public BaseEnum valueOf(int ordinal) {
        // The range check keeps elementAt from throwing its own index exception. An out-of-range
        // ordinal becomes null and is reported as IllegalArgumentException. For example,
        // valueOf(3) returns ASK, while valueOf(12) and valueOf(-1) both throw.
        HeatMapParametersEnum element = ordinal >= 0 && ordinal < VALUES.size() ? (HeatMapParametersEnum) VALUES.elementAt(ordinal) : null;
        if (element == null) {
            throw new IllegalArgumentException("No element with ordinal: " + ordinal);
        }
        return element;
    }

    protected void copyTo(HeatMapParametersEnum _dest1) {
        super.copyInto(_dest1);
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        final int scnt = in.getFactoryCount();
        // Counts below 49 are refused; after that check the base class reads all of the state.
        if (scnt < 49) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + scnt);
        }
        super.readFrom(in);
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        final int fcnt = out.registrySize();
        // Uses the same threshold of 49 as readFrom, so nothing is written for a registry that
        // readFrom would refuse.
        if (fcnt < 49) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + fcnt);
        }
        super.writeTo(out);
    }

    @Override
    protected Object createInstance() {
        // The result is a new object carrying this constant's base state, not one of the shared
        // constants themselves.
        HeatMapParametersEnum _dest1 = new HeatMapParametersEnum();
        copyTo(_dest1);
        return _dest1;
    }

    @Override
    public String toString() {
        return "HeatMapParametersEnum{" + super.toString() + '}';
    }

}
