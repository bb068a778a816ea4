/*
 * Holds two compressed-decimal longs, an amount and a portfolio position in lots, as a diffable
 * transfer object. readFrom and writeTo each take a protocol value, from getFactoryCount or
 * registrySize respectively, and throw InvalidObjectException below 87 before touching any field.
 * Otherwise they handle the superclass fields and then the two longs in the same order.
 * subtractFrom and addTo form and apply deltas per field. The read-only DEFAULT is the blank
 * value.
 */
package com.fenvetro.dxmarket.api.order.metrics;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

/**
 * A metric that the order editor shows next to the account values: the transaction limit amount,
 * which takes the place of the account value it limits, and the position in the portfolio in lots.
 * Both are compressed decimals.
 */
public class MetricValue extends DiffableObject implements ElementContainer {
    public static final MetricValue DEFAULT = new MetricValue();
    static { DEFAULT.markReadOnly(); }

    private long amount = 0;
    private long portfolioInLots = 0;

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Does here what copyInto does in the sibling classes. createInstance calls it to fill the new
     * copy.
     */
    protected void copyTo(MetricValue dest) {
        super.copyFrom(dest);
        dest.amount = amount;
        dest.portfolioInLots = portfolioInLots;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        // The check runs before super.readFrom, so a stream below 87 is rejected before any field
        // is read.
        int protocol = in.getFactoryCount();
        if (protocol < 87)
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        super.readFrom(in);
        amount = in.readLong();
        portfolioInLots = in.readLong();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        // writeTo applies the same threshold of 87 as readFrom, so neither direction goes through
        // at a lower value.
        int protocol = out.registrySize();
        if (protocol < 87)
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        super.writeTo(out);
        out.writeLong(amount);
        out.writeLong(portfolioInLots);
    }

    @Override
    protected void subtractFrom(DiffableObject delta) {
        super.subtractFrom(delta);
        MetricValue other = (MetricValue) delta;
        // Each field is subtracted on its own. addTo adds the same two fields back in the same
        // way.
        amount = TransferObjects.subtract(amount, other.amount);
        portfolioInLots = TransferObjects.subtract(portfolioInLots, other.portfolioInLots);
    }

    @Override
    protected void addTo(DiffableObject delta) {
        super.addTo(delta);
        MetricValue other = (MetricValue) delta;
        amount = TransferObjects.add(amount, other.amount);
        portfolioInLots = TransferObjects.add(portfolioInLots, other.portfolioInLots);
    }

    public long getAmount() {
        return amount;
    }

    public long getPortfolioInLots() {
        return portfolioInLots;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o))
            return false;
        MetricValue other = (MetricValue) o;
        if (amount != other.amount)
            return false;
        if (portfolioInLots != other.portfolioInLots)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        int c = super.hashCode();
        // The casts keep only the low 32 bits of each long. For amount 4294967297 (2^32+1) the
        // term is 1, the same as for amount 1.
        c = 31 * c + (int) amount;
        c = 31 * c + (int) portfolioInLots;
        return c;
    }

    @Override
    protected Object createInstance() {
        MetricValue copy = new MetricValue();
        copyTo(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "MetricValue{" +
            "amount=" + amount + ", " +
            "portfolioInLots=" + portfolioInLots + ", " +
            super.toString() +
        "}";
    }
}
