package com.fenvetro.dxmarket.agreement2;

import com.fenvetro.mobtr.api.BaseEnum;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.util.Hashtable;
import java.util.Vector;

public class AgreementActionEnum extends BaseEnum implements com.fenvetro.mobtr.api.ElementContainer {

    /**
     * Public no-argument constructor used by createInstance; the named constants use the private
     * constructor.
     */
    public AgreementActionEnum() {
    }

    private AgreementActionEnum(final String name, final int ordinal) {
        super(name, ordinal);
    }

    @Override
    public BaseEnum valueOf(final int ordinal) {
        // The ordinal indexes VALUES directly, so each constant's ordinal must equal its position
        // in VALUES. An ordinal outside 0..2 gives null, which the null check refuses.
        final AgreementActionEnum enumValue = ordinal >= 0 && ordinal < VALUES.size() ? (AgreementActionEnum) VALUES.elementAt(ordinal) : null;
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

    public static final AgreementActionEnum UNDEFINED = new AgreementActionEnum("UNDEFINED", 0);

    static {
        BY_NAME.put("UNDEFINED", UNDEFINED);
        VALUES.addElement(UNDEFINED);
    }

    /**
     * A new constant takes the next ordinal and must be appended to VALUES in the same order.
     */
    public static final AgreementActionEnum APPROVE = new AgreementActionEnum("APPROVE", 1);

    static {
        BY_NAME.put("APPROVE", APPROVE);
        VALUES.addElement(APPROVE);
    }

    public static final AgreementActionEnum UNAPPROVE = new AgreementActionEnum("UNAPPROVE", 2);

    static {
        BY_NAME.put("UNAPPROVE", UNAPPROVE);
        VALUES.addElement(UNAPPROVE);
    }


    protected void copyInto(final AgreementActionEnum where) {
        super.copyInto(where);
    }

    /**
     * Reads this object instance from the specified stream.
     * @param   in the stream to read data from in order to restore this object.
     * @throws  IOException if an I/O error occurs.
     */
    @Override
    public void readFrom(final com.fenvetro.mobtr.api.TransferObjectInputStream in) throws IOException {
        final int protocol = in.getFactoryCount();
        // Protocol versions below 87 are rejected; writeTo applies the same limit.
        if (protocol < 87) {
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
    public void writeTo(final com.fenvetro.mobtr.api.SerializableOutputStream out) throws IOException {
        final int protocol = out.registrySize();
        if (protocol < 87) {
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
        AgreementActionEnum ret = new AgreementActionEnum();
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
        return "AgreementActionEnum{" + super.toString() + "}";
    }
}
