/*
 * Keeps one int per FieldId index in an array where zero means absent, plus a count of non-zero
 * slots that put, subtractFrom and addTo keep in step with that array. writeTo writes the count
 * and then one (FieldId, value) pair per non-zero slot. readFrom reads the count back and replays
 * the pairs through put, which rebuilds the count. subtractFrom and addTo work slot by slot and
 * back the mergeWith and applyFrom diff cycle inherited from DiffableObject, with the read-only
 * INSTANCE as the empty baseline.
 */
package com.fenvetro.mobtr.api;

import java.io.IOException;

/**
 * Mutable map from {@link FieldId field identifier} to
 * {@link DecimalNumber decimal number}.
 */
public final class DecimalFieldMap extends DiffableObject implements ElementContainer {
    /**
     * Shared empty map returned by emptyInstance; it is read-only once the static block below has
     * run.
     */
    public static final DecimalFieldMap INSTANCE = new DecimalFieldMap();

    static {
        INSTANCE.markReadOnly();
    }

    // Values indexed by FieldId index; zero value means missing element.
    private transient int[] values = new int[FieldId.count()+1];

    // Persistent transfer object state
    private int count; // count of assigned fields

    /**
     * On entry count holds the pair count just read by readFrom. It is zeroed and the array
     * replaced so that each put recounts from scratch; for example, c = 2 reads two id/value
     * pairs.
     */
    private void resetState(TransferObjectInputStream in) throws IOException {
        int c = count;
        count = 0;
        values = new int[FieldId.count()+1];
        for (int i = 0; i < c; i++) {
            FieldId id = (FieldId)in.readObject();
            id = (FieldId)id.resolve();
            int value = in.readInt();
            put(id, value);
        }
    }

    /**
     * Pairs go out in ascending index order. The InternalError fires only after the pairs are
     * written, when the non-zero slots no longer match count.
     */
    private void writeStateHook(SerializableOutputStream out) throws IOException {
        // Serialize present values
        int c = FieldId.count();
        int n = 0;
        for (int i = 1; i <= c; i++) {
            if (values[i] != 0) {
                out.writeSerializable((Object)FieldId.byIndex(i));
                out.writeInt(values[i]);
                n++;
            }
        }
        if (n != count)
            throw new InternalError("Map state is broken: size=" + count + ", map=" + this);
    }

    /**
     * Returns the previous value, or 0 without any change for an index of 0. Writing 0 removes an
     * entry: prev 0 and v 5 adds one to count, prev 5 and v 0 takes one off, and prev 5 and v 7
     * leaves it unchanged.
     */
    public int put(FieldId k, int v) {
        checkWritable();
        int i = k.index();
        if (i == 0)
            return 0; // ignore invalid
        int prev = values[i];
        boolean inc = prev == 0;
        values[i] = v;
        boolean dec = v == 0;
        if (inc && !dec)
            count++;
        if (!inc && dec)
            count--;
        return prev;
    }

    //================================================
    // DiffableObject API Implementation
    //================================================

    public DiffableObject emptyInstance() { return INSTANCE; }

    /**
     * The order of superclass state, then count, then pairs must mirror writeTo exactly.
     */
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        count = in.readInt();
        resetState(in);
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeInt(count);
        writeStateHook(out);
    }

    //================================================
    // TransferObject API Implementation
    //================================================

    protected void copyInto(DecimalFieldMap d) {
        super.copyDiffStateTo(d);
        // The array reference is shared with the new instance, not copied.
        d.values = values;
        d.count = count;
    }

    /**
     * Each slot becomes this minus d, and count is the number of non-zero results, so equal values
     * drop out: 5 minus 5 leaves that field absent. Slot 0 is skipped because put never fills it.
     */
    protected void subtractFrom(DiffableObject obj) {
        DecimalFieldMap d = (DecimalFieldMap)obj;
        count = 0;
        int c = FieldId.count();
        for (int i = 1; i <= c; i++)
            if ((values[i] -= d.values[i]) != 0)
                count++;
    }

    /**
     * Inverse of subtractFrom: each slot gains d's value and count is recomputed the same way.
     */
    protected void addTo(DiffableObject obj) {
        DecimalFieldMap d = (DecimalFieldMap)obj;
        count = 0;
        int c = FieldId.count();
        for (int i = 1; i <= c; i++)
            if ((values[i] += d.values[i]) != 0)
                count++;
    }

    public Object clone() {
        DecimalFieldMap h = (DecimalFieldMap)super.clone();
        // The clone gets its own array, so later puts on it leave this map untouched.
        h.values = new int[values.length];
        System.arraycopy(values, 0, h.values, 0, values.length);
        return h;
    }

    public boolean equals(Object obj) {
        checkComplete();
        if (this == obj)
            return true;
        if (!(obj instanceof DecimalFieldMap))
            return false;
        DecimalFieldMap h = (DecimalFieldMap)obj;
        // Differing counts reject early before the slot-by-slot scan.
        if (h.count != count)
            return false;
        int c = FieldId.count();
        boolean equal = true;
        for (int i = 1; equal && i <= c; i++)
            if (h.values[i] != values[i])
                equal = false;
        return equal;
    }

    public int hashCode() {
        checkComplete();
        int h = 0;
        int c = FieldId.count();
        for (int i = 1; i <= c; i++)
            h = h*13 + values[i]; // select prime number
        return h;
    }

    protected Object createInstance() {
        DecimalFieldMap r = new DecimalFieldMap();
        copyInto(r);
        return r;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("DecimalFieldMap{");
        int c = FieldId.count();
        boolean sep = false;
        for (int i = 1; i <= c; i++) {
            if (values[i] != 0) {
                if (sep)
                    sb.append(", ");
                else
                    sep = true;
                sb.append(FieldId.byIndex(i).name());
                sb.append('=');
                // An incomplete map holds differences rather than values, so it prints "inc"
                // instead of a formatted number.
                sb.append(isComplete() ? DecimalNumber.format(values[i]) : "inc");
            }
        }
        sb.append('}');
        return sb.toString();
    }

}
