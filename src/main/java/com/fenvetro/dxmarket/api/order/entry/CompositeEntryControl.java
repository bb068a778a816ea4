/*
 * Holds, on top of OrderTemplate's fields, an ElementList of child entries and a long quantity.
 * The stream layout is the template's fields, then the children list, then the quantity as a long,
 * and readFrom must mirror writeTo. For deltas the list goes through difference and coalesce,
 * while the quantity goes through subtract and add. markReadOnly freezes the list along with the
 * object. DEFAULT starts with ElementList.EMPTY_LIST and a quantity of 0.
 */
package com.fenvetro.dxmarket.api.order.entry;

import com.fenvetro.dxmarket.model.order.template.OrderTemplate;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Entered values of an OCO order: the values of each child and the quantity.
 */
public class CompositeEntryControl extends OrderTemplate implements ElementContainer {
    public static final CompositeEntryControl DEFAULT = new CompositeEntryControl();

    /**
     * Starts at ElementList.EMPTY_LIST rather than null, so markReadOnly and hashCode have a list
     * to work with.
     */
    private ElementList children = ElementList.EMPTY_LIST;
    private long quantity = 0;

    static {
        DEFAULT.markReadOnly();
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(CompositeEntryControl target) {
        super.copyInto(target);
        // Copies the list reference, so the copy and the original share one ElementList object.
        target.children = children;
        target.quantity = quantity;
    }

    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        children = (ElementList) in.readCustomObject();
        quantity = in.readLong();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(children);
        out.writeLong(quantity);
    }

    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        CompositeEntryControl that = (CompositeEntryControl) other;
        children = (ElementList) TransferObjects.difference(children, that.children);
        // The quantity uses the numeric subtract, while the list uses difference. addTo must undo
        // each with add and coalesce respectively.
        quantity = TransferObjects.subtract(quantity, that.quantity);
    }

    protected void addTo(DiffableObject other) {
        super.addTo(other);
        CompositeEntryControl that = (CompositeEntryControl) other;
        children = (ElementList) TransferObjects.coalesce(children, that.children);
        quantity = TransferObjects.add(quantity, that.quantity);
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        CompositeEntryControl that = (CompositeEntryControl) o;
        if (children != null ? !children.equals(that.children) : that.children != null) return false;
        if (quantity != that.quantity) return false;
        return true;
    }

    public int hashCode() {
        int result = super.hashCode();
        result = result * 31 + (children != null ? children.hashCode() : 0);
        // Folds the high 32 bits of the long into the low 32. For quantity 5 the high half is 0
        // and the term is 5. For quantity 4294967296 (2^32) the shift gives 1 and the XOR gives
        // 2^32+1, which the int cast turns into 1.
        result = result * 31 + (int) (quantity ^ (quantity >>> 32));
        return result;
    }

    public boolean markReadOnly() {
        if (super.markReadOnly()) {
            // Freezes the children list only on the call where super.markReadOnly returns true.
            children.markReadOnly();
            return true;
        }
        return false;
    }

    protected Object createInstance() {
        CompositeEntryControl copy = new CompositeEntryControl();
        copyInto(copy);
        return copy;
    }

    public String toString() {
        return "CompositeEntryControl{" + "children=" + children + ", " + "quantity=" + quantity + ", " + super.toString() + "}";
    }

    /**
     * Takes the list as given, without copying it, after checkWritable and checkNotNull.
     */
    public void setChildren(ElementList children) {
        checkWritable();
        checkNotNull(children);
        this.children = children;
    }

    public void setQuantity(long quantity) {
        checkWritable();
        this.quantity = quantity;
    }
}
