/*
 * Defines an enumeration of alert request payload kinds on top of BaseEnum. Three fixed instances
 * are created with ordinals 0 to 2, and each is registered by name in BY_NAME and by position in
 * VALUES. valueOf maps an ordinal back to its instance through VALUES. Serialization is allowed
 * from protocol 67 on.
 */
package com.fenvetro.dxmarket.api.alert.request;

import com.fenvetro.mobtr.api.BaseEnum;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * An enumeration of what an alert settings request carries: a template mode or a value.
 */
public class PayloadKind extends BaseEnum implements ElementContainer {

    /**
     * The public no-argument constructor gives createInstance a blank object for copyInto to fill.
     */
    public PayloadKind() {
    }

    private PayloadKind(final String name, final int ordinal) {
        super(name, ordinal);
    }

    @Override
    public BaseEnum valueOf(final int ordinal) {
        // An ordinal is valid only if it equals the instance's position in VALUES. For example, 1
        // returns MODE, while 3 or -1 throws IllegalArgumentException.
        final PayloadKind enumValue = ordinal >= 0 && ordinal < VALUES.size() ? (PayloadKind) VALUES.elementAt(ordinal) : null;
        if (enumValue == null) {
            throw new IllegalArgumentException("No element with ordinal: " + ordinal);
        }
        return enumValue;
    }

    /**
     * Both registries are declared before the constants, so they already exist when the static
     * blocks after each constant run; moving them below would make those blocks fail.
     */
    private static final Hashtable BY_NAME = new Hashtable();

    private static final Vector VALUES = new Vector();

    /**
     * Each constant's ordinal must equal the number of constants added before it, because valueOf
     * looks it up by that position.
     */
    public static final PayloadKind UNDEFINED = new PayloadKind("UNDEFINED", 0);

    static {
        BY_NAME.put("UNDEFINED", UNDEFINED);
        VALUES.addElement(UNDEFINED);
    }

    public static final PayloadKind MODE = new PayloadKind("MODE", 1);

    static {
        BY_NAME.put("MODE", MODE);
        VALUES.addElement(MODE);
    }

    public static final PayloadKind VALUE = new PayloadKind("VALUE", 2);

    static {
        BY_NAME.put("VALUE", VALUE);
        VALUES.addElement(VALUE);
    }

    @Override
    public void readFrom(final TransferObjectInputStream in) throws IOException {
        final int protocol = in.getFactoryCount();
        if (protocol < 67) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        }
        super.readFrom(in);
    }

    @Override
    public void writeTo(final SerializableOutputStream out) throws IOException {
        final int protocol = out.registrySize();
        if (protocol < 67) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        }
        super.writeTo(out);
    }

    /**
     * The copy is a new instance filled by copyInto.
     */
    @Override
    protected Object createInstance() {
        PayloadKind ret = new PayloadKind();
        copyInto(ret);
        return ret;
    }

    @Override
    public String toString() {
        return "PayloadKind{" + super.toString() + "}";
    }
}
