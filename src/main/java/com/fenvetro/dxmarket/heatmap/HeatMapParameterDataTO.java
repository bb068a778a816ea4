/*
 * Holds the numeric heat map values for one parameter: an int list plus minimum, maximum and total
 * as longs, all starting at zero or the shared empty list. The wire layout is maximum, minimum,
 * total, then values, and counts below 50 are refused. Difference and merge go field by field: the
 * longs through TransferObjects.subtract and add, the list through difference and merge.
 * markReadOnly freezes the list along with the object.
 */
package com.fenvetro.dxmarket.heatmap;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.IntArrayList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class HeatMapParameterDataTO extends DiffableObject implements ElementContainer {

    public static final HeatMapParameterDataTO DEFAULT = new HeatMapParameterDataTO();

    static {
        DEFAULT.markReadOnly();
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Starts as the shared empty int list; copies made by createInstance share this same list
     * reference.
     */
    private IntArrayList values = IntArrayList.INSTANCE;

    /**
     * Unlike the list, the three longs are copied by value in copyTo, so changing them on a copy
     * leaves this instance as it was.
     */
    private long minimum = 0;

    private long maximum = 0;

    private long total = 0;

    /**
     * Copies this instance into an uninitialized one.
     * This method provides access to the internals of transfer object for {@link #createInstance}.
     */
    protected void copyTo(HeatMapParameterDataTO _dest1) {
        super.copyStateTo(_dest1);
        final HeatMapParameterDataTO _dest = (HeatMapParameterDataTO) _dest1;
        _dest.values = values;
        _dest.minimum = minimum;
        _dest.maximum = maximum;
        _dest.total = total;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        final int scnt = in.getFactoryCount();
        // The gate here is 50, one above the other heat map types in this package; lower counts
        // throw before anything is read.
        if (scnt < 50) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + scnt);
        }
        super.readFrom(in);
        // Must match writeTo field for field, because the three longs are read back by position;
        // swapping two of these reads would silently swap their values.
        maximum = in.readLong();
        minimum = in.readLong();
        total = in.readLong();
        values = (IntArrayList) in.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        final int fcnt = out.registrySize();
        if (fcnt < 50) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + fcnt);
        }
        super.writeTo(out);
        out.writeLong(maximum);
        out.writeLong(minimum);
        out.writeLong(total);
        out.writeSerializable(values);
    }

    @Override
    protected void subtractFrom(DiffableObject _o1) {
        super.subtractFrom(_o1);
        final HeatMapParameterDataTO _o = (HeatMapParameterDataTO) _o1;
        // The longs go through TransferObjects.subtract and the list through difference; addTo
        // uses add and merge on the same fields in the same order.
        maximum = TransferObjects.subtract(maximum, _o.maximum);
        minimum = TransferObjects.subtract(minimum, _o.minimum);
        total = TransferObjects.subtract(total, _o.total);
        values = (IntArrayList) TransferObjects.difference(values, _o.values);
    }

    @Override
    protected void addTo(DiffableObject _o1) {
        super.addTo(_o1);
        final HeatMapParameterDataTO _o = (HeatMapParameterDataTO) _o1;
        maximum = TransferObjects.add(maximum, _o.maximum);
        minimum = TransferObjects.add(minimum, _o.minimum);
        total = TransferObjects.add(total, _o.total);
        values = (IntArrayList) TransferObjects.merge(values, _o.values);
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        final HeatMapParameterDataTO r = (HeatMapParameterDataTO) o;
        if (maximum != r.maximum) return false;
        if (minimum != r.minimum) return false;
        if (total != r.total) return false;
        if (values != null ? !values.equals(r.values) : r.values != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each long is cast to int, which keeps only its low 32 bits. For example, maximum
        // 4294967301 (2^32 + 5) contributes 5, the same as maximum 5. equals still compares the
        // full values.
        result = 31 * result + (int) maximum;
        result = 31 * result + (int) minimum;
        result = 31 * result + (int) total;
        result = 31 * result + (values != null ? values.hashCode() : 0);
        return result;
    }

    /**
     * Marks all nested transfer objects and their nested objects as read-only.
     */
    @Override
    public boolean markReadOnly() {
        if (super.markReadOnly()) {
            // Only the list needs freezing, since the longs are primitives; this happens only when
            // super.markReadOnly returns true.
            values.markReadOnly();
            return true;
        }
        return false;
    }

    @Override
    protected Object createInstance() {
        HeatMapParameterDataTO _dest1 = new HeatMapParameterDataTO();
        copyTo(_dest1);
        return _dest1;
    }

    @Override
    public String toString() {
        return "HeatMapParameterDataTO{" +
                "maximum=" + maximum + ", " +
                "minimum=" + minimum + ", " +
                "total=" + total + ", " +
                "values=" + values + ", " + super.toString() +
                '}';
    }

}
