package com.fenvetro.dxmarket.custody;

import com.fenvetro.mobtr.api.BaseEnum;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * An enumeration of known custody types.
 */
public class CustodyType extends BaseEnum implements ElementContainer {

    /**
     * Public no-argument constructor used by createInstance; the named constants go through the
     * private constructor instead.
     */
    public CustodyType() {
    }

    private CustodyType(final String name, final int ordinal) {
        super(name, ordinal);
    }

    @Override
    public BaseEnum valueOf(final int ordinal) {
        // The ordinal indexes VALUES directly, so each constant's ordinal must equal its position
        // in VALUES. An ordinal outside 0..2 gives null, which the null check refuses.
        final CustodyType enumValue = ordinal >= 0 && ordinal < VALUES.size() ? (CustodyType) VALUES.elementAt(ordinal) : null;
        if (enumValue == null) {
            throw new IllegalArgumentException("No element with ordinal: " + ordinal);
        }
        return enumValue;
    }

    /**
     * BY_NAME and VALUES must be declared above the constants. Static initializers run in text
     * order, and the blocks below register into these collections.
     */
    private static final Hashtable BY_NAME = new Hashtable();

    private static final Vector VALUES = new Vector();

    public static final CustodyType UNDEFINED = new CustodyType("UNDEFINED", 0);

    static {
        BY_NAME.put("UNDEFINED", UNDEFINED);
        VALUES.addElement(UNDEFINED);
    }

    /**
     * A new constant takes the next ordinal and must be added to VALUES in the same order, or
     * valueOf returns the wrong value.
     */
    public static final CustodyType INSTRUMENT = new CustodyType("INSTRUMENT", 1);

    static {
        BY_NAME.put("INSTRUMENT", INSTRUMENT);
        VALUES.addElement(INSTRUMENT);
    }

    public static final CustodyType BROKER = new CustodyType("BROKER", 2);

    static {
        BY_NAME.put("BROKER", BROKER);
        VALUES.addElement(BROKER);
    }


    protected void copyInto(final CustodyType where) {
        super.copyInto(where);
    }

    /**
     * Reads this object instance from the specified stream.
     * @param   in the stream to read data from in order to restore this object.
     * @throws  IOException if an I/O error occurs.
     */
    @Override
    public void readFrom(final TransferObjectInputStream in) throws IOException {
        final int protocol = in.getFactoryCount();
        // Instances cannot be read on protocol versions below 83; writeTo applies the same limit.
        if (protocol < 83) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        }
        super.readFrom(in);
    }

    /**
     * Writes this object instance to the specified stream.
     * @param   out the stream to write the object to.
     * @throws  IOException if an I/O error occurs.
     */
    @Override
    public void writeTo(final SerializableOutputStream out) throws IOException {
        final int protocol = out.registrySize();
        if (protocol < 83) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        }
        super.writeTo(out);
    }

    /**
     * Creates a new instance of the value that is equal to this
     * enumeration value.
     */
    @Override
    protected Object createInstance() {
        // The no-argument constructor leaves the value unset, and copyInto then fills in the name
        // and ordinal.
        CustodyType ret = new CustodyType();
        copyInto(ret);
        return ret;
    }

    /**
     * Returns a string representation of the object. In general, the
     * <code>toString</code> method returns a string that
     * "textually represents" this object. The result should
     * be a concise but informative representation that is easy for a
     * person to read.
     * It is recommended that all subclasses override this method.
     * @return  a string representation of the object.
     */
    @Override
    public String toString() {
        return "CustodyTypeEnum{" + super.toString() + "}";
    }
}
