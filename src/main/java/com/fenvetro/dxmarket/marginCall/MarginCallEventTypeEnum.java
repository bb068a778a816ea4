/*
 * Defines the closed set of margin-call event sub-types as BaseEnum constants: UNDEFINED, two risk
 * levels, margin call, liquidation in progress and liquidation complete. The static block creates
 * each constant once, gives it the next ordinal, and registers it both by name and by ordinal.
 * valueOf maps an ordinal back to the shared constant. Reading and writing add only a protocol
 * version check of 64 or above to BaseEnum's own handling. createInstance and copyInto build
 * copies through the public no-argument constructor.
 */
package com.fenvetro.dxmarket.marginCall;

import com.fenvetro.mobtr.api.BaseEnum;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.ElementContainer;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.util.Hashtable;
import java.util.Vector;

public class MarginCallEventTypeEnum extends BaseEnum implements ElementContainer {
    /**
     * Maps each constant's name to the constant. Its size while the static block runs supplies the
     * ordinal of the constant being created.
     */
    private static final Hashtable byName;
    /**
     * Holds the constants so that the element at index n has ordinal n, which valueOf relies on.
     */
    private static final Vector byOrdinal;
    public static final MarginCallEventTypeEnum LIQUIDATION_COMPLETE;
    public static final MarginCallEventTypeEnum LIQUIDATION_IN_PROGRESS;
    public static final MarginCallEventTypeEnum MARGIN_CALL;
    public static final MarginCallEventTypeEnum RISK_LEVEL_1;
    public static final MarginCallEventTypeEnum RISK_LEVEL_2;
    public static final MarginCallEventTypeEnum UNDEFINED;

    static {
        byName = new Hashtable();
        byOrdinal = new Vector();
        // Each ordinal is byName.size() before the put, so the constants get 0 to 5 in this order:
        // UNDEFINED 0, RISK_LEVEL_1 1, up to LIQUIDATION_COMPLETE 5. A new constant must be
        // appended here, with both its addElement and its put, to keep index and ordinal in step.
        byOrdinal.addElement(UNDEFINED = new MarginCallEventTypeEnum("UNDEFINED", MarginCallEventTypeEnum.byName.size()));
        MarginCallEventTypeEnum.byName.put("UNDEFINED", UNDEFINED);
        byOrdinal.addElement(RISK_LEVEL_1 = new MarginCallEventTypeEnum("RISK_LEVEL_1", MarginCallEventTypeEnum.byName.size()));
        MarginCallEventTypeEnum.byName.put("RISK_LEVEL_1", RISK_LEVEL_1);
        byOrdinal.addElement(RISK_LEVEL_2 = new MarginCallEventTypeEnum("RISK_LEVEL_2", MarginCallEventTypeEnum.byName.size()));
        MarginCallEventTypeEnum.byName.put("RISK_LEVEL_2", RISK_LEVEL_2);
        byOrdinal.addElement(MARGIN_CALL = new MarginCallEventTypeEnum("MARGIN_CALL", MarginCallEventTypeEnum.byName.size()));
        MarginCallEventTypeEnum.byName.put("MARGIN_CALL", MARGIN_CALL);
        byOrdinal.addElement(LIQUIDATION_IN_PROGRESS = new MarginCallEventTypeEnum("LIQUIDATION_IN_PROGRESS", MarginCallEventTypeEnum.byName.size()));
        MarginCallEventTypeEnum.byName.put("LIQUIDATION_IN_PROGRESS", LIQUIDATION_IN_PROGRESS);
        byOrdinal.addElement(LIQUIDATION_COMPLETE = new MarginCallEventTypeEnum("LIQUIDATION_COMPLETE", MarginCallEventTypeEnum.byName.size()));
        MarginCallEventTypeEnum.byName.put("LIQUIDATION_COMPLETE", LIQUIDATION_COMPLETE);
    }

    /**
     * Public no-argument constructor used by createInstance; the named constants come only from
     * the private constructor.
     */
    public MarginCallEventTypeEnum() {
    }

    private MarginCallEventTypeEnum(final String s, final int n) {
        super(s, n);
    }

    /**
     * Looks the ordinal up in byOrdinal and returns the shared constant; for example, valueOf(3)
     * gives MARGIN_CALL.
     */
    @Override
    public BaseEnum valueOf(final int n) {
        // Valid ordinals are 0 to 5. Any other n gives null and ends in IllegalArgumentException.
        final MarginCallEventTypeEnum marginCallEventTypeEnum = n >= 0 && n < MarginCallEventTypeEnum.byOrdinal.size() ? (MarginCallEventTypeEnum) MarginCallEventTypeEnum.byOrdinal.elementAt(n) : null;
        if (marginCallEventTypeEnum != null) {
            return marginCallEventTypeEnum;
        }
        throw new IllegalArgumentException(new StringBuffer().append("No element with ordinal: ").append(n).toString());
    }

    protected void copyInto(final MarginCallEventTypeEnum marginCallEventTypeEnum) {
        super.copyInto(marginCallEventTypeEnum);
    }

    @Override
    public void readFrom(final TransferObjectInputStream transferObjectInputStream) throws IOException {
        // Below protocol version 64, nothing is read and InvalidObjectException is thrown.
        final int factoryCount = transferObjectInputStream.getFactoryCount();
        if (factoryCount >= 64) {
            super.readFrom(transferObjectInputStream);
            return;
        }
        throw new InvalidObjectException(new StringBuffer().append("Unable to serialize/deserialize this class for protocol version ").append(factoryCount).toString());
    }

    @Override
    public void writeTo(final SerializableOutputStream serializableOutputStream) throws IOException {
        final int factoryCount = serializableOutputStream.registrySize();
        if (factoryCount >= 64) {
            super.writeTo(serializableOutputStream);
            return;
        }
        throw new InvalidObjectException(new StringBuffer().append("Unable to serialize/deserialize this class for protocol version ").append(factoryCount).toString());
    }

    @Override
    protected Object createInstance() {
        final MarginCallEventTypeEnum marginCallEventTypeEnum = new MarginCallEventTypeEnum();
        this.copyInto(marginCallEventTypeEnum);
        return marginCallEventTypeEnum;
    }

    @Override
    public String toString() {
        return new StringBuffer().append("MarginCallEventTypeEnum{").append(super.toString()).append("}").toString();
    }
}
