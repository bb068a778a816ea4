/*
 * Defines a fixed set of six short-sell values, UNDEFINED through CLOSURE, with ordinals 0 to 5,
 * on top of BaseEnum. Each constant is appended to the ordinal list in a static block right after
 * its declaration, so a constant's list position equals its ordinal and valueOf can index the list
 * directly. Streaming is allowed only at protocol version 73 or above. The public no-argument
 * constructor serves createInstance, which copies the base state into the new object.
 */
package com.fenvetro.dxmarket.orderissue;

import com.fenvetro.mobtr.api.BaseEnum;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.util.Hashtable;
import java.util.Vector;

public class ShortSellEnum extends BaseEnum implements ElementContainer {

    /**
     * Declared before the constants so both collections exist when the static blocks after each
     * constant run. Moved below the constants, they would still be null at that point.
     */
    private final static Hashtable BY_NAME = new Hashtable();
    private final static Vector BY_ORDINAL = new Vector();

    public final static ShortSellEnum UNDEFINED = new ShortSellEnum("UNDEFINED", 0);
    static {
        BY_NAME.put("UNDEFINED", UNDEFINED);
        BY_ORDINAL.addElement(UNDEFINED);
    }
    public final static ShortSellEnum NORMAL = new ShortSellEnum("NORMAL", 1);
    static {
        BY_NAME.put("NORMAL", NORMAL);
        BY_ORDINAL.addElement(NORMAL);
    }
    public final static ShortSellEnum SHORT_SALE = new ShortSellEnum("SHORT_SALE", 2);
    static {
        BY_NAME.put("SHORT_SALE", SHORT_SALE);
        BY_ORDINAL.addElement(SHORT_SALE);
    }
    public final static ShortSellEnum TRANSFER = new ShortSellEnum("TRANSFER", 3);
    static {
        BY_NAME.put("TRANSFER", TRANSFER);
        BY_ORDINAL.addElement(TRANSFER);
    }
    public final static ShortSellEnum DAILY_SHORT_SALE = new ShortSellEnum("DAILY_SHORT_SALE", 4);
    static {
        BY_NAME.put("DAILY_SHORT_SALE", DAILY_SHORT_SALE);
        BY_ORDINAL.addElement(DAILY_SHORT_SALE);
    }
    public final static ShortSellEnum CLOSURE = new ShortSellEnum("CLOSURE", 5);
    static {
        BY_NAME.put("CLOSURE", CLOSURE);
        BY_ORDINAL.addElement(CLOSURE);
    }

    public ShortSellEnum() {

    }

    private ShortSellEnum(String name, int ordinal) {
        super(name, ordinal);
    }

    /**
     * Looks the ordinal up by index. An ordinal outside 0 to 5 gives null, which the null check
     * refuses.
     */
    @Override
    public BaseEnum valueOf(int ordinal) {
        // For example, valueOf(3) returns TRANSFER, while valueOf(6) and valueOf(-1) fall outside
        // the list and throw.
        ShortSellEnum val = ordinal >= 0 && ordinal < BY_ORDINAL.size() ? (ShortSellEnum) BY_ORDINAL.elementAt(ordinal) : null;
        if (val == null) {
            throw new IllegalArgumentException("No element with ordinal: " + ordinal);
        }
        return val;
    }

    protected void copyTo(ShortSellEnum pn) {
        super.copyInto(pn);
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        int protocolVersion = in.getFactoryCount();
        // Checked before super.readFrom, so a stream below version 73 fails with
        // InvalidObjectException before anything is read. writeTo applies the same bound.
        if (protocolVersion < 73) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocolVersion);
        }
        super.readFrom(in);
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        int protocolVersion = out.registrySize();
        if (protocolVersion < 73) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocolVersion);
        }
        super.writeTo(out);
    }

    @Override
    protected Object createInstance() {
        // The new object receives this constant's base state through copyTo, which delegates to
        // BaseEnum.copyInto.
        ShortSellEnum that = new ShortSellEnum();
        this.copyTo(that);
        return that;
    }

    @Override
    public String toString() {
        return "ShortSellEnum{" + super.toString() + "}";
    }

}
