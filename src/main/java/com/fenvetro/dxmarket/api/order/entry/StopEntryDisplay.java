/*
 * Adds one long quantity to OrderTemplate's fields. The quantity is written and read as a long,
 * after the template's fields. subtractFrom and addTo pass it through TransferObjects.subtract and
 * add to form and apply deltas, and setQuantity calls checkWritable before assigning. DEFAULT is
 * read-only with a quantity of 0.
 */
package com.fenvetro.dxmarket.api.order.entry;

import com.fenvetro.dxmarket.model.order.template.OrderTemplate;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Entered values of a position close order.
 */
public class StopEntryDisplay extends OrderTemplate implements ElementContainer {
    public static final StopEntryDisplay DEFAULT = new StopEntryDisplay();

    private long quantity = 0;

    static {
        DEFAULT.markReadOnly();
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(StopEntryDisplay target) {
        super.copyInto(target);
        target.quantity = quantity;
    }

    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // Read at the point where writeTo wrote it, right after the template fields.
        quantity = in.readLong();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeLong(quantity);
    }

    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        StopEntryDisplay that = (StopEntryDisplay) other;
        // Must stay paired with the add in addTo, so that applying a delta taken here restores the
        // quantity.
        quantity = TransferObjects.subtract(quantity, that.quantity);
    }

    protected void addTo(DiffableObject other) {
        super.addTo(other);
        StopEntryDisplay that = (StopEntryDisplay) other;
        quantity = TransferObjects.add(quantity, that.quantity);
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        StopEntryDisplay that = (StopEntryDisplay) o;
        if (quantity != that.quantity) return false;
        return true;
    }

    public int hashCode() {
        int result = super.hashCode();
        // Folds the high 32 bits into the low 32. For quantity -1 the shift gives
        // 0x00000000FFFFFFFF, the XOR gives 0xFFFFFFFF00000000, and the int cast yields 0.
        result = result * 31 + (int) (quantity ^ (quantity >>> 32));
        return result;
    }

    protected Object createInstance() {
        StopEntryDisplay copy = new StopEntryDisplay();
        copyInto(copy);
        return copy;
    }

    public String toString() {
        return "StopEntryDisplay{" + "quantity=" + quantity + ", " + super.toString() + "}";
    }

    public void setQuantity(long quantity) {
        checkWritable();
        this.quantity = quantity;
    }
}
