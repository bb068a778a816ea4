/*
 * Stores a set of FieldIds as bits of one long keyed by each field's index, plus a count of set
 * bits that insert, removeField and clear keep in step. The java.util.Set methods are built on
 * those three primitives and on FieldSetIterator, which walks members in ascending index order.
 * writeTo writes the count and then each member id. readFrom reads the count and feeds each id
 * back through insert, so the count is rebuilt rather than trusted.
 */
package com.fenvetro.mobtr.api;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * Mutable set of {@link FieldId field identifiers}.
 *
 * @see ElementContainer
 */
public final class FieldSet extends TransferObject implements ElementContainer, Set {
    /**
     * Shared empty set, read-only once the static block below has run.
     */
    public static final FieldSet INSTANCE = new FieldSet();

    static {
        INSTANCE.markReadOnly();
    }

    // Transient values
    // Bit field to store all the FieldId. It uses FieldId index as position.
    transient long bits;

    // Persistent transfer object state
    // Number of set bits.
    int count;

    /**
     * count arrives from readFrom; it is zeroed so that each insert counts its id again.
     */
    private void readBits(TransferObjectInputStream in) throws IOException {
        int c = count;
        count = 0;
        for (int i = 0; i < c; i++) {
            FieldId id = (FieldId)in.readObject();
            id = (FieldId)id.resolve();
            insert(id);
        }
    }

    /**
     * Writes members in ascending index order and checks that the number written equals count,
     * raising InternalError after writing if they differ.
     */
    private void writeBits(SerializableOutputStream out) throws IOException {
        int c = FieldId.count();
        int n = 0;
        for (int i = 1; i <= c; i++) {
            if (hasBit(i)) {
                out.writeSerializable((Object)FieldId.byIndex(i));
                n++;
            }
        }
        if (n != count)
            throw new InternalError("Set state is broken: size=" + count + ", set=" + this);
    }

    /**
     * The order of superclass state, count, then ids must mirror writeTo.
     */
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        count = in.readInt();
        readBits(in);
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeInt(count);
        writeBits(out);
    }

    //================================================
    // TransferObject API Implementation
    //================================================

    protected void copyInto(FieldSet s) {
        super.copyStateTo(s);
        // Copies the bit pattern and count into the target after the superclass state.
        s.bits = bits;
        s.count = count;
    }

    //================================================
    // Set implementation
    //================================================

    boolean hasBit(int i) { return (bits & (1L<<i)) != 0; }

    /**
     * Returns {@code true} if this set contains the specified element.
     *
     * @param f field to check.
     * @return {@code true} or {@code false} depending on set content.
     */
    public boolean containsField(FieldId f) { return hasBit(f.index()); }

    /**
     * @see #insert(FieldId)
     */
    public boolean add(Object o) { return insert((FieldId)o); }
    /**
     * Returns true if at least one add changed the set; duplicates in c add nothing.
     */
    public boolean addAll(Collection c) {
        boolean result = false;
        for (Object o : c)
            result |= add(o);
        return result;
    }

    /**
     * Inserts the specified element into this set if it is not already
     * present. Does nothing for fields with zero index.
     *
     * @param f field to insert.
     * @return {@code true} if this set did not already contain the specified
     *         field.
     */
    public boolean insert(FieldId f) {
        checkWritable();
        int i = f.index();
        if (i == 0)
            return false; // ignore invalid
        // For index 3 the mask is 8. res is true only when that bit was clear, so inserting an
        // existing field leaves count unchanged.
        long m = 1L<<i;
        long b = bits;
        boolean res = (b & m) == 0;
        bits = b | m;
        if (res)
            count++;
        return res;
    }

    /**
     * Removes the specified element from this set if it is present.
     *
     * @param f field to remove.
     * @return {@code true} if this set contained the specified element.
     */
    public boolean removeField(FieldId f) {
        checkWritable();
        // count drops only when the bit was actually set, so removing a non-member returns false
        // and keeps count.
        long m = 1L<<f.index();
        long b = bits;
        boolean res = (b & m) != 0;
        bits = b & ~m;
        if (res)
            count--;
        return res;
    }

    /**
     * Resets the bits and count together so they stay consistent.
     */
    public void clear() {
        checkWritable();
        bits = 0L;
        count = 0;
    }

    public boolean contains(Object o) {
        return (o instanceof FieldId) && containsField((FieldId)o);
    }

    public boolean containsAll(Collection c) {
        boolean result = true;
        for (Iterator i = c.iterator(); result && i.hasNext(); )
            result = contains(i.next());
        return result;
    }

    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (o instanceof FieldSet) {
            FieldSet s = (FieldSet)o;
            // Two FieldSets are equal exactly when their bit patterns match.
            if (s.bits != bits)
                return false;
        } else if (o instanceof Set) {
            Set s = (Set)o;
            // Another Set is compared by size and then by membership. A ClassCastException or
            // NullPointerException raised during the check yields false.
            if (s.size() != size())
                return false;
            try {
                return containsAll(s);
            } catch (ClassCastException e) {
                return false;
            } catch (NullPointerException e) {
                return false;
            }
        } else
            return false;
        return true;
    }

    public int hashCode() {
        // Sums the indices of the members; for example, indices 1 and 3 give 4.
        int result = 0;
        int c = FieldId.count();
        for (int i = 1; i <= c; i++)
            if (hasBit(i))
                result += i;
        return result;
    }

    public boolean isEmpty() {
        return count == 0;
    }

    public Iterator iterator() {
        return new FieldSetIterator(this);
    }

    protected Object createInstance() {
        FieldSet s = new FieldSet();
        copyInto(s);
        return s;
    }

    public boolean remove(Object o) {
        return (o instanceof FieldId) && removeField((FieldId)o);
    }
    public boolean removeAll(Collection c) {
        int thisSize = size();
        int thatSize = c.size();
        boolean res = false;
        // Choose fastest approach
        if (thisSize > thatSize) {
            for (Object o : c)
                res |= remove(o);
        } else {
            for (Iterator i = iterator(); i.hasNext(); ) {
                if (c.contains(i.next())) {
                    i.remove();
                    res = true;
                }
            }
        }
        return res;
    }
    public boolean retainAll(Collection c) {
        boolean r = false;
        // Removes through the iterator so the cursor stays valid while bits change.
        for (Iterator i = iterator(); i.hasNext(); ) {
            if (!c.contains(i.next())) {
                i.remove();
                r = true;
            }
        }
        return r;
    }

    public int size() {
        return count;
    }

    public Object[] toArray() {
        Object[] a = new Object[size()];
        Iterator i = iterator();
        for (int j = 0; i.hasNext(); j++)
            a[j] = i.next();
        return a;
    }

    public Object[] toArray(Object[] oo) {
        int size = size();
        // A new array of the same component type is allocated only when the given one is too
        // short.
        Object[] a = (oo.length < size
            ? (Object[])Array.newInstance(oo.getClass().getComponentType(), size)
            : oo);
        Iterator i = iterator();
        for (int j = 0; j < size; j++)
            a[j] = i.next();
        // A larger array gets a null right after the last element, as Collection.toArray requires.
        if (a.length > size)
            a[size] = null;
        return a;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        int c = FieldId.count();
        boolean sep = false;
        for (int i = 1; i <= c; i++) {
            if (hasBit(i)) {
                if (sep)
                    sb.append(", ");
                else
                    sep = true;
                // Names appear in ascending index order, separated by commas.
                sb.append(FieldId.byIndex(i).name());
            }
        }
        sb.append(']');
        return sb.toString();
    }

}
