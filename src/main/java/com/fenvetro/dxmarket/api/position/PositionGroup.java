/*
 * Defines three position-group constants (FOREX, STOCK, DERIVATIVES), each with a name and an
 * ordinal. As the class initializes, each constant is registered in a name table and in an
 * ordinal-indexed vector. valueOf maps an ordinal back to its constant through that vector.
 * readFrom and writeTo refuse protocol numbers below 87 and otherwise leave the encoding to
 * BaseEnum.
 */
package com.fenvetro.dxmarket.api.position;

import com.fenvetro.mobtr.api.BaseEnum;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The groups that positions are sorted into by the kind of their instrument.
 */
public class PositionGroup extends BaseEnum implements ElementContainer {

    /**
     * createInstance uses this constructor to make a blank instance, which copyInto then fills.
     */
    public PositionGroup() {
    }

    private PositionGroup(final String name, final int ordinal) {
        super(name, ordinal);
    }

    @Override
    public BaseEnum valueOf(final int ordinal) {
        // The bounds test comes first so elementAt is never called out of range. For example,
        // ordinal 2 gives DERIVATIVES, while 3 or -1 gives null and then the exception below.
        final PositionGroup enumValue = ordinal >= 0 && ordinal < VALUES.size() ? (PositionGroup) VALUES.elementAt(ordinal) : null;
        if (enumValue == null) {
            throw new IllegalArgumentException("No element with ordinal: " + ordinal);
        }
        return enumValue;
    }

    /**
     * Both tables must be declared above the constants, because static initializers run in text
     * order. That way they already exist when each static block below adds to them.
     */
    private static final Hashtable BY_NAME = new Hashtable();

    private static final Vector VALUES = new Vector();

    /**
     * Each ordinal equals the number of constants added to VALUES before it, so
     * VALUES.elementAt(n) is the constant with ordinal n, which valueOf relies on.
     */
    public static final PositionGroup FOREX = new PositionGroup("FOREX", 0);

    static {
        BY_NAME.put("FOREX", FOREX);
        VALUES.addElement(FOREX);
    }

    public static final PositionGroup STOCK = new PositionGroup("STOCK", 1);

    static {
        BY_NAME.put("STOCK", STOCK);
        VALUES.addElement(STOCK);
    }

    public static final PositionGroup DERIVATIVES = new PositionGroup("DERIVATIVES", 2);

    static {
        BY_NAME.put("DERIVATIVES", DERIVATIVES);
        VALUES.addElement(DERIVATIVES);
    }

    @Override
    public void readFrom(final TransferObjectInputStream in) throws IOException {
        final int protocol = in.getFactoryCount();
        // The check runs before super.readFrom, so on an old protocol nothing of this object is
        // read.
        if (protocol < 87) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        }
        super.readFrom(in);
    }

    @Override
    public void writeTo(final SerializableOutputStream out) throws IOException {
        final int protocol = out.registrySize();
        // As in readFrom, the check runs before super.writeTo, so on an old protocol nothing is
        // written.
        if (protocol < 87) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        }
        super.writeTo(out);
    }

    @Override
    protected Object createInstance() {
        // The copy is a fresh object, not one of the three constants, and copyInto gives it this
        // instance's state.
        PositionGroup ret = new PositionGroup();
        copyInto(ret);
        return ret;
    }

    @Override
    public String toString() {
        return "PositionGroup{" + super.toString() + "}";
    }
}
