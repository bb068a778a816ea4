/*
 * Adds a ChainOrderType to the values that OrderDetailsBuilder holds, defaulting to
 * ChainOrderType.normal. writeTo writes the builder's fields first and the type last, and readFrom
 * reads them back in that order. subtractFrom and addTo diff the type with difference and restore
 * it with coalesce. The type is frozen along with the object in markReadOnly. setType calls
 * checkWritable and checkNotNull before assigning, and the read-only DEFAULT serves as the blank
 * value.
 */
package com.fenvetro.dxmarket.api.order.entry;

import com.fenvetro.dxmarket.model.agreement.request.OrderDetailsBuilder;
import com.fenvetro.dxmarket.orderissue.ChainOrderType;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Entered values of a chain (conditional) order and its chain type.
 */
public class ChainEntryControl extends OrderDetailsBuilder implements ElementContainer {
    public static final ChainEntryControl DEFAULT = new ChainEntryControl();

    private ChainOrderType type = ChainOrderType.normal;

    static {
        DEFAULT.markReadOnly();
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Copies the inherited values first, then the type by reference. createInstance relies on this
     * to produce a full copy.
     */
    protected void copyInto(ChainEntryControl target) {
        super.copyInto(target);
        target.type = type;
    }

    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // The cast expects a ChainOrderType at this point in the stream, where writeTo puts one.
        type = (ChainOrderType) in.readCustomObject();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(type);
    }

    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        ChainEntryControl that = (ChainEntryControl) other;
        type = (ChainOrderType) TransferObjects.difference(type, that.type);
    }

    protected void addTo(DiffableObject other) {
        super.addTo(other);
        ChainEntryControl that = (ChainEntryControl) other;
        type = (ChainOrderType) TransferObjects.coalesce(type, that.type);
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        ChainEntryControl that = (ChainEntryControl) o;
        if (type != null ? !type.equals(that.type) : that.type != null) return false;
        return true;
    }

    public int hashCode() {
        int result = super.hashCode();
        result = result * 31 + (type != null ? type.hashCode() : 0);
        return result;
    }

    /**
     * Calls markReadOnly on the type, so type must be non-null whenever the object is frozen. The
     * default and setType keep it that way.
     */
    public boolean markReadOnly() {
        if (super.markReadOnly()) {
            type.markReadOnly();
            return true;
        }
        return false;
    }

    protected Object createInstance() {
        ChainEntryControl copy = new ChainEntryControl();
        copyInto(copy);
        return copy;
    }

    public String toString() {
        return "ChainEntryControl{" + "type=" + type + ", " + super.toString() + "}";
    }

    public void setType(ChainOrderType type) {
        checkWritable();
        checkNotNull(type);
        this.type = type;
    }
}
