/*
 * Wraps one long rate in a diffable transfer object. readFrom and writeTo move the rate after the
 * superclass part, and subtractFrom and addTo combine it with another AccountCurrency's rate.
 * equals, hashCode and toString all cover it.
 */
package com.fenvetro.dxmarket.model.account;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * The currency of an account as the order editor uses it: the rate that converts an order value
 * into the account's currency (a compressed decimal; 0 when not sent).
 */
public class AccountCurrency extends DiffableObject implements ElementContainer {
    /**
     * Shared empty instance with rate 0, frozen in the static block.
     */
    public static final AccountCurrency DEFAULT = new AccountCurrency();

    private long rate = 0;

    static {
        DEFAULT.markReadOnly();
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(AccountCurrency target) {
        super.copyStateTo(target);
        target.rate = rate;
    }

    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        rate = in.readLong();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeLong(rate);
    }

    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        // The cast assumes other is an AccountCurrency. The rate becomes TransferObjects.subtract
        // of this rate and the other's, and addTo uses add the same way.
        rate = TransferObjects.subtract(rate, ((AccountCurrency) other).rate);
    }

    protected void addTo(DiffableObject other) {
        super.addTo(other);
        rate = TransferObjects.add(rate, ((AccountCurrency) other).rate);
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        return rate == ((AccountCurrency) o).rate;
    }

    public int hashCode() {
        // Folds the 64-bit rate into 32 bits by XOR of its halves. For rate 1L<<32 the XOR gives
        // 0x100000001, and the int cast keeps 1.
        return super.hashCode() * 31 + (int) (rate ^ (rate >>> 32));
    }

    protected Object createInstance() {
        AccountCurrency copy = new AccountCurrency();
        copyInto(copy);
        return copy;
    }

    public String toString() {
        return "AccountCurrency{" + "rate=" + rate + ", " + super.toString() + "}";
    }

    public long getRate() {
        return rate;
    }
}
