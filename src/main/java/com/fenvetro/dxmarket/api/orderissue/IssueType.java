/*
 * Defines a fixed set of enum-style constants on BaseEnum: UNDEFINED with ordinal 0 and CANCEL
 * with ordinal 1. Each constant is registered in BY_NAME under its name and appended to VALUES in
 * declaration order, so its index in VALUES equals its ordinal, which valueOf relies on. readFrom
 * and writeTo refuse a protocol value below 87 and otherwise defer to BaseEnum. createInstance
 * makes a blank instance and copies the enum state into it.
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
 * What an order issue request asks the server to do with the order it names.
 */
public class IssueType extends BaseEnum implements ElementContainer {

    /**
     * Public no-argument constructor. createInstance uses it to make a blank instance that
     * copyInto then fills.
     */
    public IssueType() {
    }

    private IssueType(final String name, final int ordinal) {
        super(name, ordinal);
    }

    @Override
    public BaseEnum valueOf(final int ordinal) {
        // Looks the constant up by index. For example, valueOf(1) returns CANCEL, while valueOf(2)
        // or valueOf(-1) fall outside VALUES and throw IllegalArgumentException.
        final IssueType enumValue = ordinal >= 0 && ordinal < VALUES.size() ? (IssueType) VALUES.elementAt(ordinal) : null;
        if (enumValue == null) {
            throw new IllegalArgumentException("No element with ordinal: " + ordinal);
        }
        return enumValue;
    }

    /**
     * The two collections are declared before the constants because static initializers run in
     * text order. Otherwise the blocks that fill them would find them null.
     */
    private static final Hashtable BY_NAME = new Hashtable();

    private static final Vector VALUES = new Vector();

    public static final IssueType UNDEFINED = new IssueType("UNDEFINED", 0);

    static {
        BY_NAME.put("UNDEFINED", UNDEFINED);
        VALUES.addElement(UNDEFINED);
    }

    /**
     * A new constant needs the next ordinal and its own static block placed after the previous
     * one, so that its VALUES index still equals its ordinal.
     */
    public static final IssueType CANCEL = new IssueType("CANCEL", 1);

    static {
        BY_NAME.put("CANCEL", CANCEL);
        VALUES.addElement(CANCEL);
    }

    @Override
    public void readFrom(final TransferObjectInputStream in) throws IOException {
        // A protocol value below 87 is rejected before BaseEnum reads anything.
        final int protocol = in.getFactoryCount();
        if (protocol < 87) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        }
        super.readFrom(in);
    }

    @Override
    public void writeTo(final SerializableOutputStream out) throws IOException {
        final int protocol = out.registrySize();
        if (protocol < 87) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        }
        super.writeTo(out);
    }

    @Override
    protected Object createInstance() {
        IssueType ret = new IssueType();
        copyInto(ret);
        return ret;
    }

    @Override
    public String toString() {
        return "IssueType{" + super.toString() + "}";
    }
}
