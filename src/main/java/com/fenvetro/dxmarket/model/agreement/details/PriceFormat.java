/*
 * Holds a sign flag and two int counts as a small transfer object whose DEFAULT has all three at
 * false and 0. The int fields take part in diffs through TransferObjects.subtract and add, while
 * signed is only streamed, copied and compared. With only primitive fields there are no nested
 * objects to freeze, so the class keeps the markReadOnly it inherits.
 */
package com.fenvetro.dxmarket.model.agreement.details;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * How the prices of a market are shown and entered: signed or not, significant digits and the most decimals.
 */
public class PriceFormat extends DiffableObject implements ElementContainer {
    public static final PriceFormat DEFAULT = new PriceFormat();

    private boolean signed = false;
    private int digits = 0;
    private int maxPrecision = 0;

    static {
        DEFAULT.markReadOnly();
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(PriceFormat target) {
        super.copyFrom(target);
        target.signed = signed;
        target.digits = digits;
        target.maxPrecision = maxPrecision;
    }

    /**
     * Stream order is superclass data, signed as a boolean, then digits and maxPrecision as ints;
     * writeTo writes the same order.
     */
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        signed = in.readBoolean();
        digits = in.readInt();
        maxPrecision = in.readInt();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeBoolean(signed);
        out.writeInt(digits);
        out.writeInt(maxPrecision);
    }

    /**
     * signed is left out of the diff; only the two ints go through TransferObjects.subtract, and
     * addTo restores them with TransferObjects.add.
     */
    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        PriceFormat that = (PriceFormat) other;
        digits = TransferObjects.subtract(digits, that.digits);
        maxPrecision = TransferObjects.subtract(maxPrecision, that.maxPrecision);
    }

    protected void addTo(DiffableObject other) {
        super.addTo(other);
        PriceFormat that = (PriceFormat) other;
        digits = TransferObjects.add(digits, that.digits);
        maxPrecision = TransferObjects.add(maxPrecision, that.maxPrecision);
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        PriceFormat that = (PriceFormat) o;
        if (signed != that.signed) return false;
        if (digits != that.digits) return false;
        if (maxPrecision != that.maxPrecision) return false;
        return true;
    }

    /**
     * Worked fold: a superclass hash h with signed true, digits 5 and maxPrecision 2 gives ((h *
     * 31 + 1) * 31 + 5) * 31 + 2, with int overflow wrapping around.
     */
    public int hashCode() {
        int result = super.hashCode();
        result = result * 31 + (signed ? 1 : 0);
        result = result * 31 + digits;
        result = result * 31 + maxPrecision;
        return result;
    }

    protected Object createInstance() {
        PriceFormat copy = new PriceFormat();
        copyInto(copy);
        return copy;
    }

    public String toString() {
        return "PriceFormat{" + "signed=" + signed + ", " + "digits=" + digits + ", " + "maxPrecision=" + maxPrecision + ", " + super.toString() + "}";
    }

    public boolean isSigned() {
        return signed;
    }

    public void setSigned(boolean signed) {
        checkWritable();
        this.signed = signed;
    }

    public int getDigits() {
        return digits;
    }

    /**
     * There is no range check, so any int, negative ones included, is stored as long as the
     * instance is writable.
     */
    public void setDigits(int digits) {
        checkWritable();
        this.digits = digits;
    }

    public int getMaxPrecision() {
        return maxPrecision;
    }

    public void setMaxPrecision(int maxPrecision) {
        checkWritable();
        this.maxPrecision = maxPrecision;
    }
}
