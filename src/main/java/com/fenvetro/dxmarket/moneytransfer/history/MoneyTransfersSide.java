/*
 * Defines the side of a money transfer as a closed set of three BaseEnum instances: UNDEFINED (0),
 * DEBIT (1) and CREDIT (2). Each is registered in a name table and in an ordinal-indexed vector.
 * valueOf(int) resolves an ordinal through that vector, and serialization defers to BaseEnum
 * behind a factory-count gate of 79.
 */
package com.fenvetro.dxmarket.moneytransfer.history;

import com.fenvetro.mobtr.api.BaseEnum;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.util.Hashtable;
import java.util.Vector;

public class MoneyTransfersSide extends BaseEnum implements ElementContainer {
    /**
     * Both tables are declared before UNDEFINED, so they already exist when the static block at
     * the end registers the constants; Java runs static initializers in textual order.
     */
    private static final Hashtable byName = new Hashtable();
    private static final Vector values = new Vector();
    public static final MoneyTransfersSide UNDEFINED = new MoneyTransfersSide("UNDEFINED", 0);
    public static final MoneyTransfersSide DEBIT;
    public static final MoneyTransfersSide CREDIT;

    private MoneyTransfersSide(String name, int ordinal) {
        super(name, ordinal);
    }

    @Override
    public BaseEnum valueOf(int ordinal) {
        // Ordinal doubles as vector index because the constants are appended in ordinal order.
        // valueOf(2) gives CREDIT, while -1 or 3 fall outside the range and throw
        // IllegalArgumentException.
        MoneyTransfersSide val = ordinal >= 0 && ordinal < values.size() ? (MoneyTransfersSide) values.elementAt(ordinal) : null;
        if(val == null) {
            throw new IllegalArgumentException(new StringBuffer("No element with ordinal: ").append(ordinal).toString());
        } else {
            return val;
        }
    }

    /**
     * Gives createInstance a blank instance that copyTo then fills from this one; unlike the
     * private constructor, it is not registered in either table.
     */
    public MoneyTransfersSide() {

    }

    protected void copyTo(MoneyTransfersSide target) {
        super.copyInto(target);
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        int registrySize = in.getFactoryCount();
        if(registrySize < 79) {
            throw new InvalidObjectException(new StringBuffer().append("Unable to serialize/deserialize this class for protocol version ").append(registrySize).toString());
        }
        super.readFrom(in);
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        int registrySize_w = out.registrySize();
        if(registrySize_w < 79) {
            throw new InvalidObjectException(new StringBuffer().append("Unable to serialize/deserialize this class for protocol version ").append(registrySize_w).toString());
        }
        super.writeTo(out);
    }

    @Override
    protected Object createInstance() {
        MoneyTransfersSide instance = new MoneyTransfersSide();
        this.copyTo(instance);
        return instance;
    }

    @Override
    public String toString() {
        return new StringBuffer().append("MoneyTransfersSideEnum").append("{").append(super.toString()).append("}").toString();
    }


    static {
        // UNDEFINED comes from its field initializer, DEBIT and CREDIT from here. A new constant
        // has to be appended with the next ordinal, or valueOf would return the wrong element for
        // an index.
        byName.put("UNDEFINED", UNDEFINED);
        values.addElement(UNDEFINED);
        DEBIT = new MoneyTransfersSide("DEBIT", 1);
        byName.put("DEBIT", DEBIT);
        values.addElement(DEBIT);
        CREDIT = new MoneyTransfersSide("CREDIT", 2);
        byName.put("CREDIT", CREDIT);
        values.addElement(CREDIT);
    }

}
