/*
 * Adds three long values to what OrderDetailsBuilder holds, using the same transfer-object
 * pattern. They are streamed as three longs after the superclass data, copied by value, diffed
 * through TransferObjects.subtract and restored with add. Only setters are declared for them, and
 * each one checks that the instance is writable first. The shared DEFAULT, frozen when the class
 * loads, has all three at 0.
 */
package com.fenvetro.dxmarket.model.agreement.display;

import com.fenvetro.dxmarket.model.agreement.request.OrderDetailsBuilder;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Entered values of a protection order: its quantity, and its price (quantity set) or distance (amount set).
 */
public class DualDisplay extends OrderDetailsBuilder implements ElementContainer {
    public static final DualDisplay DEFAULT = new DualDisplay();

    private long time = 0;
    private long quantity = 0;
    private long amount = 0;

    static {
        DEFAULT.markReadOnly();
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(DualDisplay target) {
        super.copyInto(target);
        target.time = time;
        target.quantity = quantity;
        target.amount = amount;
    }

    /**
     * The order time, quantity, amount must match writeTo, because the stream carries no field
     * names.
     */
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        time = in.readLong();
        quantity = in.readLong();
        amount = in.readLong();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeLong(time);
        out.writeLong(quantity);
        out.writeLong(amount);
    }

    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        DualDisplay that = (DualDisplay) other;
        time = TransferObjects.subtract(time, that.time);
        quantity = TransferObjects.subtract(quantity, that.quantity);
        amount = TransferObjects.subtract(amount, that.amount);
    }

    protected void addTo(DiffableObject other) {
        super.addTo(other);
        DualDisplay that = (DualDisplay) other;
        time = TransferObjects.add(time, that.time);
        quantity = TransferObjects.add(quantity, that.quantity);
        amount = TransferObjects.add(amount, that.amount);
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        DualDisplay that = (DualDisplay) o;
        if (time != that.time) return false;
        if (quantity != that.quantity) return false;
        if (amount != that.amount) return false;
        return true;
    }

    /**
     * Each long is folded to an int by XOR of its high and low halves, as Long.hashCode does. For
     * time = 4294967298 (2^32 + 2), time >>> 32 is 1, the XOR gives 2^32 + 3, and the int cast
     * keeps 3.
     */
    public int hashCode() {
        int result = super.hashCode();
        result = result * 31 + (int) (time ^ (time >>> 32));
        result = result * 31 + (int) (quantity ^ (quantity >>> 32));
        result = result * 31 + (int) (amount ^ (amount >>> 32));
        return result;
    }

    protected Object createInstance() {
        DualDisplay copy = new DualDisplay();
        copyInto(copy);
        return copy;
    }

    public String toString() {
        return "DualDisplay{" + "time=" + time + ", " + "quantity=" + quantity + ", " + "amount=" + amount + ", " + super.toString() + "}";
    }

    public void setTime(long time) {
        checkWritable();
        this.time = time;
    }

    public void setQuantity(long quantity) {
        checkWritable();
        this.quantity = quantity;
    }

    /**
     * There is no sign or range check; any long is accepted while the instance is writable.
     */
    public void setAmount(long amount) {
        checkWritable();
        this.amount = amount;
    }
}
