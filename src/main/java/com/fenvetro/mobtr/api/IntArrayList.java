package com.fenvetro.mobtr.api;

import java.io.IOException;

/**
 * Mutable list of integers represented as array.
 */
public class IntArrayList extends DiffableObject implements ElementContainer {
    public static final IntArrayList INSTANCE = new IntArrayList();
    private static final int[] EMPTY = {};

    static {
        INSTANCE.markReadOnly();
    }

    // Values.
    private transient int[] values;

    // size of list, smaller or equal to array length
    private int size;

    public IntArrayList() {
        values = new int[10];
    }

    public IntArrayList(int i) {
        values = i == 0 ? EMPTY : new int[i];
    }

    private void resetState(TransferObjectInputStream in) throws IOException {
        if (size == 0) {
            values = EMPTY;
            return;
        }
        // Index of the first non-zero value followed by the value and deltas
        int k = in.readInt();
        values = new int[size];
        if (k >= size)
            return;
        int a = in.readInt();
        values[k] = a;
        for (int i = k+1; i < size; i++) {
            int b = in.readInt();
            values[i] = a + b;
            a = values[i];
        }
    }

    private void writeStateHook(SerializableOutputStream out) throws IOException {
        if (size == 0)
            return;
        // Serialize non-zero suffix with index of the first one.
        int k = 0;
        for (; k < size && values[k] == 0; k++);
        out.writeInt(k);
        if (k >= size)
            return;
        // Serialize the first value and then differences of consecutive values
        int a = values[k];
        out.writeInt(a);
        for (int i = k+1; i < size; i++) {
            out.writeInt(values[i] - a);
            a = values[i];
        }
    }

    //================================================
    // DiffableObject API Implementation
    //================================================

    public DiffableObject emptyInstance() {
        return INSTANCE;
    }

    /**
     * Reserves space for a sequence of {@link #add} invocations.
     *
     * @param i Desired size value to reserve
     */
    public void ensureCapacity(int i) {
        checkWritable();
        if (values.length < i) {
            // Try to allocate more space by 50% jump with absolute minimum in 10 elements.
            i = Math.max(i, Math.max(10, values.length*3/2));
            int[] a = new int[i];
            System.arraycopy(values, 0, a, 0, size);
            values = a;
        }
    }

    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        size = in.readInt();
        resetState(in);
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeInt(size);
        writeStateHook(out);
    }

    //================================================
    // TransferObject API Implementation
    //================================================

    protected void subtractFrom(DiffableObject obj) {
        IntArrayList b = (IntArrayList)obj;
        int i = 0;
        int k = Math.min(size, b.size);
        for (; i < k; i++) {
            // Evaluate difference of values for common elements
            values[i] = TransferObjects.subtract(values[i], b.values[i]);
        }
    }

    protected void copyInto(IntArrayList l) {
        super.copyDiffStateTo(l);
        l.values = values;
        l.size = size;
    }

    protected void addTo(DiffableObject obj) {
        IntArrayList b = (IntArrayList)obj;
        int i = 0;
        int k = Math.min(size, b.size);
        for (; i < k; i++) {
            // Evaluate sum of values for common elements
            values[i] = TransferObjects.add(values[i], b.values[i]);
        }
    }

    public Object clone() {
        IntArrayList l = (IntArrayList)super.clone();
        if (values.length > 0) {
            l.values = new int[values.length];
            System.arraycopy(values, 0, l.values, 0, values.length);
        }
        return l;
    }

    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof IntArrayList))
            return false;
        IntArrayList list = (IntArrayList)obj;
        int n = list.size;
        if (n != size)
            return false;
        for (int i = 0; i < n; i++)
            if (values[i] != list.values[i])
                return false;
        return true;
    }

    public int hashCode() {
        int h = 0;
        for (int i = 0; i < size; i++)
            h = h*13 + values[i]; // select prime number
        return h;
    }

    public boolean markReadOnly() {
        return super.markReadOnly();
    }

    protected Object createInstance() {
        IntArrayList r = new IntArrayList();
        copyInto(r);
        return r;
    }

    public String toString() {
        StringBuffer r = new StringBuffer();
        r.append('[');
        String sep = "";
        for (int i = 0; i < size; i++) {
            r.append(sep);
            r.append(values[i]);
            sep = ", ";
        }
        r.append(']');
        return r.toString();
    }

    // ==================== public methods ====================

    public int size() {
        return size;
    }

    /**
     * Appends value to the end of the list.
     */
    public boolean add(int i) {
        ensureCapacity(size+1);
        values[size++] = i;
        return true;
    }

    /**
     * Retrieves value at given index.
     */
    public int get(int idx) {
        if (idx < 0 || idx >= size)
            throw new IndexOutOfBoundsException();
        return values[idx];
    }

    /**
     * Retrieves DFD number in imperative form as a double.
     */
    public double getDecimal(int idx) {
        return DecimalNumber.toDouble(get(idx));
    }

    public boolean isEmpty() {
        return size == 0;
    }

}
