/*
 * Extends OrderDetailsBuilder with a stop type and a long trailing offset, and appends both after
 * the inherited fields in every step: streaming, copying, combining, comparing, hashing and
 * freezing. The offset is treated like the inherited price value and is subtracted and added as a
 * number. The stop type goes through difference and coalesce.
 */
package com.fenvetro.dxmarket.model.agreement.request;

import com.fenvetro.dxmarket.orderissue.StopType;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Entered values of a stop order: its stop type and, while trailing, its trailing offset.
 */
public class TrailingOrderDetailsBuilder extends OrderDetailsBuilder implements ElementContainer {
    public static final TrailingOrderDetailsBuilder DEFAULT = new TrailingOrderDetailsBuilder();

    private StopType stopType = StopType.defaultType;
    /**
     * Zero is the starting value; setTrailingOffset accepts any long without a range check.
     */
    private long trailingOffset = 0;

    static {
        DEFAULT.markReadOnly();
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * This overloads the superclass copyInto. createInstance passes a TrailingOrderDetailsBuilder,
     * so Java picks this version, which runs the inherited copy first and then the two extras.
     */
    protected void copyInto(TrailingOrderDetailsBuilder target) {
        super.copyInto(target);
        target.stopType = stopType;
        target.trailingOffset = trailingOffset;
    }

    /**
     * Reads the two extras only after every inherited field, the same order writeTo uses. A
     * subclass of this class would in turn read after the offset.
     */
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        stopType = (StopType) in.readCustomObject();
        trailingOffset = in.readLong();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(stopType);
        out.writeLong(trailingOffset);
    }

    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        TrailingOrderDetailsBuilder that = (TrailingOrderDetailsBuilder) other;
        stopType = (StopType) TransferObjects.difference(stopType, that.stopType);
        // The offset goes through subtract like the inherited price, and addTo uses the matching
        // add.
        trailingOffset = TransferObjects.subtract(trailingOffset, that.trailingOffset);
    }

    protected void addTo(DiffableObject other) {
        super.addTo(other);
        TrailingOrderDetailsBuilder that = (TrailingOrderDetailsBuilder) other;
        stopType = (StopType) TransferObjects.coalesce(stopType, that.stopType);
        trailingOffset = TransferObjects.add(trailingOffset, that.trailingOffset);
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        TrailingOrderDetailsBuilder that = (TrailingOrderDetailsBuilder) o;
        if (stopType != null ? !stopType.equals(that.stopType) : that.stopType != null) return false;
        if (trailingOffset != that.trailingOffset) return false;
        return true;
    }

    public int hashCode() {
        int result = super.hashCode();
        result = result * 31 + (stopType != null ? stopType.hashCode() : 0);
        // Example: trailingOffset -1 gives 0xFFFFFFFFFFFFFFFF xor 0x00000000FFFFFFFF, which is
        // 0xFFFFFFFF00000000, and the int cast keeps 0.
        result = result * 31 + (int) (trailingOffset ^ (trailingOffset >>> 32));
        return result;
    }

    /**
     * The offset is a primitive, so only the stop type needs freezing once the inherited fields
     * are frozen.
     */
    public boolean markReadOnly() {
        if (super.markReadOnly()) {
            stopType.markReadOnly();
            return true;
        }
        return false;
    }

    protected Object createInstance() {
        TrailingOrderDetailsBuilder copy = new TrailingOrderDetailsBuilder();
        copyInto(copy);
        return copy;
    }

    public String toString() {
        return "TrailingOrderDetailsBuilder{" + "stopType=" + stopType + ", " + "trailingOffset=" + trailingOffset + ", " + super.toString() + "}";
    }

    public void setStopType(StopType stopType) {
        checkWritable();
        checkNotNull(stopType);
        this.stopType = stopType;
    }

    public void setTrailingOffset(long trailingOffset) {
        checkWritable();
        this.trailingOffset = trailingOffset;
    }
}
