/*
 * Defines the three alert-type constants on top of BaseEnum, each with a name and an ordinal. A
 * static block registers them in a name table and in a vector indexed by ordinal, so valueOf can
 * map an ordinal read from the wire back to the shared constant.
 */
package com.fenvetro.dxmarket.alert;

import com.fenvetro.mobtr.api.BaseEnum;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.util.Hashtable;
import java.util.Vector;

public class AlertTypeEnum extends BaseEnum implements ElementContainer {
    /**
     * Declared before the constants so that both collections already exist when the static block
     * fills them.
     */
    private static final Hashtable valuesByName = new Hashtable();
    private static final Vector values = new Vector();

    public static final AlertTypeEnum MARKET = new AlertTypeEnum("MARKET", 0);
    public static final AlertTypeEnum PORTFOLIO = new AlertTypeEnum("PORTFOLIO", 1);
    public static final AlertTypeEnum UNDEFINED = new AlertTypeEnum("UNDEFINED", 2);

    /**
     * Public no-argument constructor used by createInstance; the instance it produces gets its
     * state through copyTo.
     */
    public AlertTypeEnum() {
    }

    private AlertTypeEnum(String name, int ordinal) {
        super(name, ordinal);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Object createInstance() {
        AlertTypeEnum result = new AlertTypeEnum();
        copyTo(result);
        return result;
    }

    @Override
    public BaseEnum valueOf(final int ordinal) {
        // Looks the ordinal up by position in values, which the static block fills in ordinal
        // order: 1 gives PORTFOLIO, while -1 or 3 fall outside 0..2 and raise
        // IllegalArgumentException.
        AlertTypeEnum result = ordinal >= 0 && ordinal < values.size() ? (AlertTypeEnum) values.elementAt(ordinal) : null;
        if(result == null) throw new IllegalArgumentException(new StringBuffer().append("No element with ordinal: ").append(ordinal).toString());
        return result;
    }

    protected void copyTo(AlertTypeEnum target) {
        super.copyInto(target);
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        // Same protocol-version gate of 67 as the other transfer types; past it, only the
        // inherited state is read.
        int version = in.getFactoryCount();
        if(version < 67)
            throw new InvalidObjectException(new StringBuffer().append("Unable to serialize/deserialize this class for protocol version ").append(version).toString());
        super.readFrom(in);
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException  {
        int version = out.registrySize();
        if(version < 67)
            throw new InvalidObjectException(new StringBuffer().append("Unable to serialize/deserialize this class for protocol version ").append(version).toString());
        super.writeTo(out);
    }

    static {
        // Insertion order must match the ordinals 0, 1 and 2, because valueOf indexes values by
        // ordinal.
        valuesByName.put("MARKET", MARKET);
        values.addElement(MARKET);
        valuesByName.put("PORTFOLIO", PORTFOLIO);
        values.addElement(PORTFOLIO);
        valuesByName.put("UNDEFINED", UNDEFINED);
        values.addElement(UNDEFINED);
    }

    @Override
    public String toString() {
        return new StringBuffer().append("AlertTypeEnum{").append(super.toString()).append("}").toString();
    }
}
