/*
 * A wire enum of money transfer states, kept as five shared constants that the static block
 * registers by name and, in ordinal order, in values. valueOf maps a received ordinal back to its
 * constant. readFrom and writeTo both refuse protocol versions below 79 before BaseEnum reads or
 * writes anything.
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

/**
 * State of a money transfer in the history: DEFAULT (none yet), then PRE_DEMAND, DEMAND, APPROVED
 * or DELETED. Serialization is delegated to BaseEnum after the version check.
 */
public class MoneyTransferStatus extends BaseEnum implements ElementContainer {
    private static final Hashtable byName = new Hashtable();
    private static final Vector values = new Vector();
    public static final MoneyTransferStatus DEFAULT = new MoneyTransferStatus("DEFAULT", 0);
    public static final MoneyTransferStatus PRE_DEMAND = new MoneyTransferStatus("PRE_DEMAND", 1);
    public static final MoneyTransferStatus DEMAND = new MoneyTransferStatus("DEMAND", 2);
    public static final MoneyTransferStatus APPROVED = new MoneyTransferStatus("APPROVED", 3);
    public static final MoneyTransferStatus DELETED = new MoneyTransferStatus("DELETED", 4);

    static {
        // values is indexed by ordinal, so the elements go in ordinal order.
        MoneyTransferStatus[] all = {DEFAULT, PRE_DEMAND, DEMAND, APPROVED, DELETED};
        // Keys byName by each constant's getName and appends it to values, so index i holds the
        // constant with ordinal i.
        for (int i = 0; i < all.length; i++) {
            byName.put(all[i].getName(), all[i]);
            values.addElement(all[i]);
        }
    }

    private MoneyTransferStatus(String name, int ordinal) {
        super(name, ordinal);
    }

    public MoneyTransferStatus() {
    }

    @Override
    public BaseEnum valueOf(int ordinal) {
        // Ordinal 3 gives APPROVED; anything outside 0 to 4, such as 5 or -1, throws instead of
        // returning null.
        if (ordinal < 0 || ordinal >= values.size())
            throw new IllegalArgumentException("No element with ordinal: " + ordinal);
        return (MoneyTransferStatus)values.elementAt(ordinal);
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        // The stream's getFactoryCount serves as the protocol version: at 78 this throws
        // InvalidObjectException before any field is read.
        int pv = in.getFactoryCount();
        if (pv < 79)
            throw new InvalidObjectException("Unable to serialize/deserialize this class" +
                " for protocol version " + pv);
        super.readFrom(in);
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        // The same check on the writing side, with registrySize as the version, so nothing is
        // written below 79.
        int pv = out.registrySize();
        if (pv < 79)
            throw new InvalidObjectException("Unable to serialize/deserialize this class" +
                " for protocol version " + pv);
        super.writeTo(out);
    }

    @Override
    protected Object createInstance() {
        // Starts from the no-argument constructor, then copyTo fills the new instance from this
        // one.
        MoneyTransferStatus instance = new MoneyTransferStatus();
        copyTo(instance);
        return instance;
    }

    @Override
    public String toString() {
        return "MoneyTransferStatusEnum{" + super.toString() + "}";
    }
}
