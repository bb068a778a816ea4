/*
 * Defines nine enum-style constants, FLAG_S through FLAG_T, with ordinals 0 to 8 in declaration
 * order. Each static block registers its constant by name in BY_NAME and appends it to VALUES, so
 * index and ordinal match and valueOf can look a flag up by index. readFrom and writeTo reject a
 * protocol value below 66 before deferring to BaseEnum. createInstance builds a blank instance
 * through the public constructor and copies the enum state into it.
 */
package com.fenvetro.dxmarket.api.orderissue;

import com.fenvetro.mobtr.api.BaseEnum;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * An enumeration of the validity flags of an order. ValidityFlagResolver maps each flag to its precision.
 */
public class ValidityFlag extends BaseEnum implements ElementContainer {

    public ValidityFlag() {
    }

    private ValidityFlag(final String name, final int ordinal) {
        super(name, ordinal);
    }

    @Override
    public BaseEnum valueOf(final int ordinal) {
        // Looks the flag up by index. For example, valueOf(4) returns FLAG_V, while valueOf(9) is
        // past the last index, 8, and throws IllegalArgumentException.
        final ValidityFlag enumValue = ordinal >= 0 && ordinal < VALUES.size() ? (ValidityFlag) VALUES.elementAt(ordinal) : null;
        if (enumValue == null) {
            throw new IllegalArgumentException("No element with ordinal: " + ordinal);
        }
        return enumValue;
    }

    /**
     * Declared ahead of the constants because static initializers run in text order. Otherwise the
     * static blocks below would find these collections null.
     */
    private static final Hashtable BY_NAME = new Hashtable();

    private static final Vector VALUES = new Vector();

    /**
     * The declaration order fixes each ordinal. Inserting a flag anywhere but at the end would
     * shift the ordinals of the flags after it.
     */
    public static final ValidityFlag FLAG_S = new ValidityFlag("FLAG_S", 0);

    static {
        BY_NAME.put("FLAG_S", FLAG_S);
        VALUES.addElement(FLAG_S);
    }

    public static final ValidityFlag FLAG_N = new ValidityFlag("FLAG_N", 1);

    static {
        BY_NAME.put("FLAG_N", FLAG_N);
        VALUES.addElement(FLAG_N);
    }

    public static final ValidityFlag FLAG_Q = new ValidityFlag("FLAG_Q", 2);

    static {
        BY_NAME.put("FLAG_Q", FLAG_Q);
        VALUES.addElement(FLAG_Q);
    }

    public static final ValidityFlag FLAG_P = new ValidityFlag("FLAG_P", 3);

    static {
        BY_NAME.put("FLAG_P", FLAG_P);
        VALUES.addElement(FLAG_P);
    }

    public static final ValidityFlag FLAG_V = new ValidityFlag("FLAG_V", 4);

    static {
        BY_NAME.put("FLAG_V", FLAG_V);
        VALUES.addElement(FLAG_V);
    }

    public static final ValidityFlag FLAG_O = new ValidityFlag("FLAG_O", 5);

    static {
        BY_NAME.put("FLAG_O", FLAG_O);
        VALUES.addElement(FLAG_O);
    }

    public static final ValidityFlag FLAG_U = new ValidityFlag("FLAG_U", 6);

    static {
        BY_NAME.put("FLAG_U", FLAG_U);
        VALUES.addElement(FLAG_U);
    }

    public static final ValidityFlag FLAG_R = new ValidityFlag("FLAG_R", 7);

    static {
        BY_NAME.put("FLAG_R", FLAG_R);
        VALUES.addElement(FLAG_R);
    }

    public static final ValidityFlag FLAG_T = new ValidityFlag("FLAG_T", 8);

    static {
        BY_NAME.put("FLAG_T", FLAG_T);
        VALUES.addElement(FLAG_T);
    }

    @Override
    public void readFrom(final TransferObjectInputStream in) throws IOException {
        final int protocol = in.getFactoryCount();
        // The threshold here is 66, lower than the 87 that IssueType and MetricValue require, so
        // flags pass on streams that those two classes reject.
        if (protocol < 66) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        }
        super.readFrom(in);
    }

    @Override
    public void writeTo(final SerializableOutputStream out) throws IOException {
        final int protocol = out.registrySize();
        // Uses the same threshold of 66 as readFrom, keeping reading and writing consistent.
        if (protocol < 66) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        }
        super.writeTo(out);
    }

    @Override
    protected Object createInstance() {
        ValidityFlag ret = new ValidityFlag();
        copyInto(ret);
        return ret;
    }

    @Override
    public String toString() {
        return "ValidityFlag{" + super.toString() + "}";
    }
}
