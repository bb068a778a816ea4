/*
 * Maps an amount to a value through two parallel compressed-decimal arrays, one of range upper
 * bounds and one of values per range. toCompressed walks the bounds in order and returns the value
 * of the first range that holds the amount. The rest of the class moves the object across the wire
 * and diffs it. readFrom and writeTo move both arrays after the superclass state and reject stream
 * versions below 79, subtractFrom and addTo combine each array with another instance's, and
 * DEFAULT is frozen at class load.
 */
package com.fenvetro.dxmarket.model.ranges;

import com.fenvetro.dxmarket.model.LongArrayTO;
import com.fenvetro.mobtr.api.CompressedDecimal;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

/**
 * A value that depends on an amount through ranges, such as the expenses of a money transfer:
 * bounds holds the ascending upper bounds of the ranges and values the value of each range, all
 * compressed decimals.
 */
public class NumericValue extends DiffableObject implements ElementContainer {
    public static final NumericValue DEFAULT = new NumericValue();

    static {
        DEFAULT.markReadOnly();
    }

    /**
     * bounds and values are read by index together: entry i of values belongs to the range that
     * ends at entry i of bounds.
     */
    private LongArrayTO bounds = LongArrayTO.DEFAULT;
    private LongArrayTO values = LongArrayTO.DEFAULT;

    public NumericValue() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Uses copyStateTo for the superclass part and shares both arrays by reference.
     */
    protected void copyInto(NumericValue copy) {
        super.copyStateTo(copy);
        copy.bounds = bounds;
        copy.values = values;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        int version = in.getFactoryCount();
        // The version check comes before super.readFrom, so an old stream is rejected before
        // anything is read from it.
        if (version < 79) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        }
        super.readFrom(in);
        // The order here must match writeTo field for field.
        bounds = (LongArrayTO) in.readCustomObject();
        values = (LongArrayTO) in.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        int version = out.registrySize();
        // Same threshold as readFrom, taken from registrySize on the output stream and checked
        // before anything is written.
        if (version < 79) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        }
        super.writeTo(out);
        out.writeSerializable(bounds);
        out.writeSerializable(values);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        NumericValue other = (NumericValue) diff;
        // diff must be a NumericValue or the cast throws ClassCastException; each array is
        // replaced by TransferObjects.difference with the one in diff.
        bounds = (LongArrayTO) TransferObjects.difference(bounds, other.bounds);
        values = (LongArrayTO) TransferObjects.difference(values, other.values);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        NumericValue other = (NumericValue) diff;
        bounds = (LongArrayTO) TransferObjects.coalesce(bounds, other.bounds);
        values = (LongArrayTO) TransferObjects.coalesce(values, other.values);
    }

    /**
     * Returns the value of the first range whose upper bound is not below the amount, the value of
     * the last range when the amount is above every bound, and 0 when there are no ranges.
     */
    public long toCompressed(long amount) {
        // Only indexes present in both arrays count: with three bounds and two values, count is 2
        // and the third bound is never looked at.
        int count = Math.min(bounds.size(), values.size());
        if (count == 0) {
            return 0;
        }
        for (int i = 0; i < count; i++) {
            // Comparison goes through CompressedDecimal.compare rather than plain long order.
            // Example with bounds b0 < b1 and values v0, v1: an amount at or below b0 gives v0,
            // and one above b0 but at most b1 gives v1.
            if (CompressedDecimal.compare(amount, bounds.get(i)) <= 0) {
                return values.get(i);
            }
        }
        // An amount above every bound falls through the loop and takes the last range's value, v1
        // in the example above.
        return values.get(count - 1);
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        NumericValue that = (NumericValue) o;
        if (bounds != null ? !bounds.equals(that.bounds) : that.bounds != null) return false;
        if (values != null ? !values.equals(that.values) : that.values != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (bounds != null ? bounds.hashCode() : 0);
        result = 31 * result + (values != null ? values.hashCode() : 0);
        return result;
    }

    @Override
    public boolean markReadOnly() {
        // Freezes both arrays only when super.markReadOnly returns true.
        if (!super.markReadOnly()) return false;
        bounds.markReadOnly();
        values.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        NumericValue copy = new NumericValue();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "NumericValue{" + "bounds=" + bounds + ", " + "values=" + values + ", " + super.toString() + "}";
    }
}
