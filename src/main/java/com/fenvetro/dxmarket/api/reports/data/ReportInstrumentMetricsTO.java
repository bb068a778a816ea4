/*
 * Carries one instrument's recommendation metrics as a DiffableObject that can be serialized,
 * compared, copied and combined as deltas. readFrom and writeTo handle the superclass part first
 * and then the six fields in one fixed order, and both reject protocol numbers below 87.
 * subtractFrom and addTo work field by field through TransferObjects: the symbol goes through
 * difference and coalesce, the numbers through subtract and add. DEFAULT is the read-only instance
 * with an empty symbol and zero numbers, and emptyInstance returns it.
 */
package com.fenvetro.dxmarket.api.reports.data;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

/**
 * The metrics of a recommendation report on one instrument: its symbol, the direction of the
 * recommendation, and its open, target, stop and close prices (compressed decimals, 0 when not set).
 */
public class ReportInstrumentMetricsTO extends DiffableObject implements ElementContainer {
    /**
     * Shared empty value, made read-only in the static block right after it and returned by
     * emptyInstance.
     */
    public static final ReportInstrumentMetricsTO DEFAULT = new ReportInstrumentMetricsTO();
    static { DEFAULT.markReadOnly(); }

    /**
     * Symbol starts as "" rather than null, though equals and hashCode still cope with a null
     * symbol.
     */
    private String symbol = "";
    private int direction = 0;
    private long openPrice = 0;
    private long targetPrice = 0;
    private long stopPrice = 0;
    private long closePrice = 0;

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Copies every field by plain assignment, and createInstance relies on it to build a full
     * copy. A new field has to be added here and in readFrom, writeTo, subtractFrom, addTo,
     * equals, hashCode and toString.
     */
    protected void copyTo(ReportInstrumentMetricsTO dest) {
        super.copyFrom(dest);
        dest.symbol = symbol;
        dest.direction = direction;
        dest.openPrice = openPrice;
        dest.targetPrice = targetPrice;
        dest.stopPrice = stopPrice;
        dest.closePrice = closePrice;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        // This object's fields are only read once the protocol number is known to be 87 or more.
        int protocol = in.getFactoryCount();
        if (protocol < 87)
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        super.readFrom(in);
        // The read order must match writeTo exactly: the string, the int direction, then the open,
        // target, stop and close longs.
        symbol = in.readString();
        direction = in.readInt();
        openPrice = in.readLong();
        targetPrice = in.readLong();
        stopPrice = in.readLong();
        closePrice = in.readLong();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        int protocol = out.registrySize();
        if (protocol < 87)
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        super.writeTo(out);
        out.writeString(symbol);
        out.writeInt(direction);
        out.writeLong(openPrice);
        out.writeLong(targetPrice);
        out.writeLong(stopPrice);
        out.writeLong(closePrice);
    }

    @Override
    protected void subtractFrom(DiffableObject delta) {
        super.subtractFrom(delta);
        ReportInstrumentMetricsTO other = (ReportInstrumentMetricsTO) delta;
        // The String field goes through difference and coalesce, while the int and long fields go
        // through subtract and add.
        symbol = (String) TransferObjects.difference(symbol, other.symbol);
        direction = TransferObjects.subtract(direction, other.direction);
        openPrice = TransferObjects.subtract(openPrice, other.openPrice);
        targetPrice = TransferObjects.subtract(targetPrice, other.targetPrice);
        stopPrice = TransferObjects.subtract(stopPrice, other.stopPrice);
        closePrice = TransferObjects.subtract(closePrice, other.closePrice);
    }

    @Override
    protected void addTo(DiffableObject delta) {
        super.addTo(delta);
        ReportInstrumentMetricsTO other = (ReportInstrumentMetricsTO) delta;
        // addTo mirrors subtractFrom field for field, so each field uses the counterpart of the
        // helper used there.
        symbol = (String) TransferObjects.coalesce(symbol, other.symbol);
        direction = TransferObjects.add(direction, other.direction);
        openPrice = TransferObjects.add(openPrice, other.openPrice);
        targetPrice = TransferObjects.add(targetPrice, other.targetPrice);
        stopPrice = TransferObjects.add(stopPrice, other.stopPrice);
        closePrice = TransferObjects.add(closePrice, other.closePrice);
    }

    public String getSymbol() {
        return symbol;
    }

    public int getDirection() {
        return direction;
    }

    public long getOpenPrice() {
        return openPrice;
    }

    public long getTargetPrice() {
        return targetPrice;
    }

    public long getStopPrice() {
        return stopPrice;
    }

    public long getClosePrice() {
        return closePrice;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o))
            return false;
        ReportInstrumentMetricsTO other = (ReportInstrumentMetricsTO) o;
        if (symbol != null ? !symbol.equals(other.symbol) : other.symbol != null)
            return false;
        if (direction != other.direction)
            return false;
        if (openPrice != other.openPrice)
            return false;
        if (targetPrice != other.targetPrice)
            return false;
        if (stopPrice != other.stopPrice)
            return false;
        if (closePrice != other.closePrice)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        int c = super.hashCode();
        c = 31 * c + (symbol != null ? symbol.hashCode() : 0);
        c = 31 * c + direction;
        // Each (int) cast keeps only the low 32 bits of a price. Two prices that differ only in
        // the high bits hash alike, but equals still tells them apart.
        c = 31 * c + (int) openPrice;
        c = 31 * c + (int) targetPrice;
        c = 31 * c + (int) stopPrice;
        c = 31 * c + (int) closePrice;
        return c;
    }

    @Override
    protected Object createInstance() {
        // The copy comes from the no-argument constructor and is then overwritten by copyTo, so it
        // starts writable.
        ReportInstrumentMetricsTO copy = new ReportInstrumentMetricsTO();
        copyTo(copy);
        return copy;
    }

    @Override
    public String toString() {
        // Fields are printed before the superclass text and in declaration order.
        return "ReportInstrumentMetricsTO{" +
            "symbol=" + symbol + ", " +
            "direction=" + direction + ", " +
            "openPrice=" + openPrice + ", " +
            "targetPrice=" + targetPrice + ", " +
            "stopPrice=" + stopPrice + ", " +
            "closePrice=" + closePrice + ", " +
            super.toString() +
        "}";
    }
}
