package com.fenvetro.dxmarket.model;

import com.fenvetro.mobtr.api.CompressedDecimal;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class LongArrayTO extends DiffableObject implements ElementContainer {
    private static final long[] EMPTY_ARRAY = new long[0];

    public static final LongArrayTO DEFAULT = new LongArrayTO(0);
    private int count;
    /**
     * Marked transient so default Java serialization skips it; writeTo and readFrom carry the
     * contents themselves.
     */
    private transient long[] values;
    
    public LongArrayTO() {
        values = new long[10];
    }

    /**
     * A ceiling of 0 reuses the shared EMPTY_ARRAY instead of allocating; ensureCapacity replaces
     * it before the first add.
     */
    public LongArrayTO(int aCeiling) {
        if (aCeiling == 0) {
            values = EMPTY_ARRAY;
        } else {
            values = new long[aCeiling];
        }
    }

    static {
        DEFAULT.markReadOnly();
    }

    // Reads the index of the first non-zero value, then that value and the deltas of the rest.
    private void resetState(TransferObjectInputStream in) throws IOException {
        // Example: count 5 with stream 2, 5, 2, -3 rebuilds [0, 0, 5, 7, 4]: slots 0 and 1 stay
        // zero, slot 2 gets 5, then 5+2 and 7-3. An index equal to count means every value was
        // zero, and the array is sized to exactly count, leaving no spare capacity.
        if (count == 0) {
            values = EMPTY_ARRAY;
        } else {
            int i = in.readInt();
            if (i < 0 || i > count)
                throw new InvalidObjectException("Invalid first non-zero index: " + i);
            values = new long[count]; 
            if (i < count) {
                long d = in.readLong();
                values[i] = d; i++;
                while (i < count) {
                    d += in.readLong();
                    values[i] = d; i++;
                }
            }
        }
    }

    // Writes leading zeros as a count, then the first non-zero value and the deltas of the rest.
    private void writeStateHook(SerializableOutputStream out) throws IOException {
        // Each delta is taken from the previous value, not the first: [0, 0, 5, 7, 4] writes 2, 5,
        // 2, -3. Nothing follows for count 0, matching resetState, which then reads nothing.
        if (count == 0) return;
        int i = 0;
        while (i < count && values[i] == 0) i++;
        out.writeInt(i);
        if (i < count) {
            long d = values[i];
            out.writeLong(d); i++;
            while (i < count) {
                out.writeLong(values[i] - d);
                d = values[i]; i++;
            }
        }
    }
    
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Growth is 3/2 of the current length with a floor of 10, or the requested size if larger:
     * length 10 needing 11 grows to 15, length 0 or 4 grows to 10, length 10 needing 40 grows to
     * 40. Only the first count entries are copied.
     */
    public void ensureCapacity(final int minimumCapacity) {
        checkWritable();
        if (values.length < minimumCapacity) {
            final int twiceOldCapacity = values.length * 3 / 2;
            final int newCapacity = (twiceOldCapacity < 10) ? 10 : twiceOldCapacity;

            final long[] aCopy = new long[minimumCapacity < newCapacity ? newCapacity: minimumCapacity];
            System.arraycopy(values, 0, aCopy, 0, count);
            values = aCopy;
        }
    }

    
    /**
     * The copy refers to the same values array as the source.
     */
    protected void copyTo(LongArrayTO that) {
        super.copyStateTo(that);
        that.values = this.values;
        that.count = this.count;
    }

    public void readFrom(TransferObjectInputStream in) throws IOException {
        int version = in.getFactoryCount();
        if (version < 56)
            throw new InvalidObjectException(
                    "Unable to serialize/deserialize this class for protocol version " + version);

        super.readFrom(in);
        count = in.readInt();
        if (count < 0)
            throw new InvalidObjectException("Invalid element count: " + count);
        resetState(in);
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        int version = out.registrySize();
        if (version < 56)
            throw new InvalidObjectException(
                    "Unable to serialize/deserialize this class for protocol version " + version);

        super.writeTo(out);
        out.writeInt(count);
        writeStateHook(out);
    }
    
    /**
     * Pairs elements only up to the smaller count; entries of this array past that point are left
     * as they are.
     */
    protected void subtractFrom(DiffableObject subtrahend) {
        LongArrayTO that = (LongArrayTO) subtrahend;
        int nTransactions = Math.min(this.count, that.count);
        for (int i = 0; i < nTransactions; i++) {
            this.values[i] = TransferObjects.subtract(this.values[i], that.values[i]);
        }
    }

    public boolean add(double value) {
        return add(CompressedDecimal.encode(value));
    }

    /**
     * Always returns true; the capacity step runs first and also calls checkWritable, so adding to
     * the read-only DEFAULT goes through that check.
     */
    public boolean add(long value) {
        ensureCapacity(count + 1);
        values[count++] = value;
        return true;
    }

    public int size() {
        return count;
    }

    /**
     * Bounds come from count, not the array length, so spare capacity is never readable.
     */
    public long get(int index) {
        if (index < 0 || index >= count)
            throw new IndexOutOfBoundsException();

        return values[index];
    }

    public double getDouble(int index) {
        return CompressedDecimal.toDouble(get(index));
    }
    
    protected void addTo(DiffableObject delta) {
        LongArrayTO that = (LongArrayTO) delta;
        int nTransactions = Math.min(this.count, that.count);
        for (int i = 0; i < nTransactions; i++) {
            this.values[i] = TransferObjects.add(this.values[i], that.values[i]);
        }
    }
    
    /**
     * Gives the clone its own array of the same length when there is storage; a zero-length array
     * stays shared, and ensureCapacity replaces it before any write.
     */
    public Object clone() {
        LongArrayTO o = (LongArrayTO) super.clone();
        if (values.length > 0) {
            o.values = new long[values.length];
            System.arraycopy(values, 0, o.values, 0, values.length);
        }
        return o;
    }

    /**
     * Compares only the first count entries, so two arrays with different spare capacity can still
     * be equal.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LongArrayTO)) return false;
        if (!super.equals(o)) return false;
        LongArrayTO that = (LongArrayTO) o;
        if (count != that.count) return false;
        for (int i = 0; i < count; i++)
            if (values[i] != that.values[i]) return false;
        return true;
    }

    public int hashCode() {
        int result = super.hashCode();
        int h = 1;
        for (int i = 0; i < count; i++)
            h = 31 * h + (int) (values[i] ^ (values[i] >>> 32));
        result = 31 * result + h;
        result = 31 * result + count;
        return result;
    }

    public boolean markReadOnly() {
        return super.markReadOnly();
    }

    protected Object createInstance() {
        LongArrayTO copy = new LongArrayTO();
        copyTo(copy);
        return copy;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append('[');

        String separator = "";
        for (int i = 0; i < count; i++) {
            sb.append(separator).append(values[i]);
            separator = ", ";
        }

        sb.append(']');
        return sb.toString();
    }
}
