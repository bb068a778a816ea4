/*
 * Keeps TransferObjects in an array ordered by an ElementComparator, with slots 0 to size-1 live
 * and any spare slots null. Alongside it sits a snapshot of the base state and a ChangeSet of
 * insertions, removals and per-position diffs made since that base. subtractFrom builds the
 * ChangeSet by merging an older list against this one, and addTo rebuilds the array from a base
 * list plus the changes. A complete list serializes its elements; an incomplete one serializes
 * only its ChangeSet.
 */
package com.fenvetro.mobtr.api;

import com.fenvetro.mobtr.collections.ArrayUtils;
import com.fenvetro.mobtr.collections.ComparableComparator;
import com.fenvetro.mobtr.collections.ElementComparator;
import com.fenvetro.mobtr.collections.ObjectList;
import java.io.IOException;
import java.util.Iterator;

public class SortedObjectList extends DiffableObject implements ElementContainer, ObjectList {

    /**
     * Zero-length array shared by every empty list, so clearing or resetting allocates nothing.
     */
    public static final TransferObject[] EMPTY_ARRAY = new TransferObject[0];
    /**
     * Returned by emptyInstance and made read-only by the static block below.
     */
    public static final SortedObjectList EMPTY2 = new SortedObjectList();
    
    static {
        EMPTY2.markReadOnly();
    }

    protected transient ElementComparator comparator;
    /**
     * May be longer than size; removeElementAt nulls each slot it vacates.
     */
    protected transient TransferObject[] elements;
    protected transient int size; 
    protected transient ChangeSet changes;
    
    /**
     * Base state that sameElements compares against; snapshotSize is -1 after reset.
     */
    protected transient TransferObject[] snapshot;
    protected transient int snapshotSize;
    
    public SortedObjectList() {
        this(ComparableComparator.instance);
    }
    
    public SortedObjectList(ElementComparator comparator) {
        this.changes = new ChangeSet();
        this.comparator = comparator;
        this.size = 0;
        this.snapshot = this.elements = EMPTY_ARRAY;
        this.snapshotSize = 0;
    }

    /**
     * A read-only original's array is reused directly as the snapshot, while a writable original's
     * elements are copied a second time.
     */
    public SortedObjectList(SortedObjectList original) {
        // getClass throws NullPointerException for a null original before any field is set.
        original.getClass(); // null check
        this.changes = new ChangeSet();
        comparator = original.comparator;
        size = original.size;
        elements = original.toArray();
        snapshot = original.isReadOnly() ? original.elements : original.toArray();
        snapshotSize = original.size;
    }

    // Accessors/modifiers

    public TransferObject get(
        int n)
    {
        // Bounds come from size, not from the array length, so spare capacity slots are never
        // returned.
        if (n < 0 || n >= size()) {
            throw new IndexOutOfBoundsException();
        }
        return elements[n];
    }

    public DiffableObject emptyInstance() {
        return EMPTY2;
    }

    /**
     * The target shares the arrays and the ChangeSet with this list rather than receiving copies.
     */
    protected void copyInto(
        SortedObjectList target)
    {
        super.copyStateTo(target);
        
        SortedObjectList that = (SortedObjectList) target;
        that.comparator = comparator;
        that.size = size;
        that.elements = elements;
        that.snapshot = snapshot;
        that.snapshotSize = snapshotSize;
        
        that.changes = changes;
    }

    // ----- Serialization handling -----

    public void readFrom(TransferObjectInputStream in_) throws IOException
    {
        super.readFrom(in_);
        resetState(in_);
    }

    public void writeTo(
    SerializableOutputStream out_)
        throws IOException
    {
        super.writeTo(out_);
        writeStateHook(out_);
    }

    /**
     * A non-negative count means full contents follow; -1 means only a ChangeSet follows. Slots
     * before the written start index stay null: size 3 with start 1 leaves elements[0] null and
     * reads two objects into slots 1 and 2. The snapshot is then taken as a copy and the change
     * set starts empty.
     */
    private void resetState(TransferObjectInputStream in_) throws IOException {
        int _size = in_.readInt();
        ChangeSet c;
        if (_size >= 0) {
            this.size = _size;
            if (_size != 0) {
                int from = in_.readInt();
                int to = size;
                elements = new TransferObject[to];
                for (int i = from; i < to; i++) {
                    elements[i] = (TransferObject)in_.readObject();
                }
            } else {
                elements = EMPTY_ARRAY;
            }
            snapshot = toArray();
            snapshotSize = size;
            c = new ChangeSet();
        } else {
            reset();
            c = (ChangeSet) in_.readCustomObject();
        }
        changes = c;
    }

    /**
     * Mirrors resetState. Leading null slots are skipped and the start index written instead:
     * elements [null, a, b] with size 3 write 3, 1, a, b.
     */
    private void writeStateHook(SerializableOutputStream out_) throws IOException {
        if (!isComplete()) {
            out_.writeInt(-1);
            out_.writeSerializable(changes);
        } else {
            out_.writeInt(size);
            if (size > 0) {
                int from = 0;
                while (from < size && elements[from] == null) ++from;
                out_.writeInt(from);

                int to = size;
                for (int i = from; i < to; i++) {
                    out_.writeSerializable(elements[i]);
                }
            }
        }
    }

    /**
     * Rebuilds the array from the base list plus the pending changes, returning early when the
     * snapshot already matches the base.
     */
    protected void addTo(DiffableObject increment) {
        SortedObjectList list = ((SortedObjectList) increment);
        this.comparator = list.comparator;

        changes.clearContent();

        if (sameElements(list)){
            return;
        }


        // Leading removals at index 0 are absorbed by copying the base from a later position:
        // removals [0, 0, 3] give startpos 2, dropping the first two base elements.
        int startpos = 0;

        // skip leading removals at position zero
        for (; startpos < changes.removals.size() && changes.removals.get(startpos) == 0; ++startpos)
         ;

        size  = list.size() - startpos;

        if (size > 0) {
            // Sized for the copied base plus net growth: base size 5 with startpos 2 gives 3
            // slots, and 4 insertions against 3 removals add one more.
            this.elements = new TransferObject[size + Math.max(0, changes.insertions.size() - changes.removals.size())];
            System.arraycopy(list.elements, startpos, this.elements, 0, size);
        }
        // Change entries line up with base positions, so entry startpos+i merges with base element
        // startpos+i, now stored at slot i.
        if (!changes.changes.isEmpty()) {
            int diffs = changes.changes.size() - startpos;
            for (int i = 0; i < diffs; ++i) {
                TransferObject _new = (TransferObject) changes.changes.get(startpos + i);
                TransferObject _old = (TransferObject) list.elements[startpos + i];
                elements[i] = TransferObjects.merge(_new, _old);
            }
        }
        // Remaining removal indices are applied in order, each against the already shortened
        // array.
        for (int i = startpos; i < changes.removals.size(); ++i) {
            removeElementAt(changes.removals.get(i));
        }

        ensureCapacity(size + changes.insertions.size());
        for (int i = 0; i < changes.insertions.size(); ++i) {
            const_insertSorted((TransferObject) changes.insertions.get(i));
        }

        // A read-only base array is kept as the snapshot directly; a writable one is copied.
        snapshot = list.isReadOnly() ? list.elements : list.toArray();
        snapshotSize = list.size();
    }

    /**
     * Treats d as the older list and this list's elements as the newer, walking both sorted arrays
     * in one merge pass. An old element with no match becomes a removal, a new element that sorts
     * first or is left over becomes an insertion, and a matched pair yields a difference entry.
     */
    protected void subtractFrom(DiffableObject d) {
            SortedObjectList buffer = (SortedObjectList) d;
            this.comparator = buffer.comparator;

            if (!sameElements(buffer)) {
                TransferObject[] _old = buffer.elements;
                TransferObject[] _new = this.elements;
                this.changes = new ChangeSet();
                int i = 0; // index in old elements
                int k = 0; // index in new elements
                int unchanged = 0; // matched elements not yet written to the change list
                while (i < buffer.size || k < this.size) {

                    if (i == buffer.size) { //excessive items below
                        changes.insertions.add(_new[k++]);
                        continue;
                    }
                    if (k != this.size) {
                        int cmp = comparator.compare(_old[i], _new[k]);
                        if (cmp == 0) { //items are on the line
                            TransferObject diff = TransferObjects.difference(_new[k], _old[i]);
                            if (diff != null) {
                                // Matched elements with no difference become nulls only when a
                                // later real diff follows, so the changes list ends at its last
                                // real diff.
                                for (int skipped = 0; skipped < unchanged; ++skipped)
                                    changes.changes.appendUnchecked(null);
                                changes.changes.appendUnchecked(diff);
                                unchanged = 0;
                            } else {
                                ++unchanged;
                            }
                            ++k;
                            ++i;
                            continue;
                        }
                        // A positive compare means the new element sorts before the current old
                        // one, so it is an insertion.
                        if (cmp > 0) { //excessive items below
                            changes.insertions.add(_new[k++]);
                            continue;
                        }
                        ++unchanged;
                    }
                    // Each index is lowered by the removals already recorded, since removals are
                    // applied to the shortened list: old [a, b, c] against new [a] records b at 1
                    // - 0 = 1 and c at 2 - 1 = 1.
                    changes.removals.add(i - changes.removals.size());
                    ++i;
                }
            }
            changes.asReplacement();
    }

    /**
     * Returns true for any non-null item because const_insertSorted never rejects one; the item is
     * also logged as a pending insertion.
     */
    public boolean addElement(TransferObject item) {
        checkWritable();
        item.getClass(); // null check
        if (const_insertSorted(item)) {
            changes.insertions.append(item);
            return true;
        }
        return false;
    }

    public boolean append(Object item) {
        return addElement((TransferObject) item);
    }

    public boolean remove(Object item) {
        return removeElement((TransferObject) item);
    }

    public boolean add(Object item) {
        return addElement((TransferObject) item);
    }

    public int size() {
        return size;
    }

    public Object elementAt(int n) {
        return get(n);
    }

    public Object getElement(int n) {
        return get(n);
    }

    public boolean equals(Object ci) {
        if (ci == this)
            return true;
        if (!(ci instanceof SortedObjectList)) return false;
        SortedObjectList suspect = (SortedObjectList) ci;

        int other = suspect.size;
        // While incomplete, or when the other list is this one's base, the two are compared by
        // their change sets; otherwise by size and element by element.
        if (!isComplete() || sameElements(suspect)) {
            return changes.equals(suspect.changes);
        }
        if (other != this.size)
            return false;
        for (int i = 0; i < other; ++i) {
            if (!elements[i].equals(suspect.elements[i]))
                return false;
        }
        return true;

    }

    /**
     * Base-13 polynomial over the live elements: hashes 2 and 3 give 2*13 + 3 = 29.
     */
    public int hashCode() {
        int result = 0;
        for (int i = 0; i < size; ++i) {
            result *= 13;
            result += elements[i].hashCode();
        }
        return result;
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    public Object removeIndex(int index) {
        return removeAt(index);
    }

    /**
     * snapshotSize -1 makes sameElements fail against any list until a new snapshot is set.
     */
    public void reset() {
        if (isComplete())
            throw new IllegalStateException("Can not transfer complete object!");
        else {
            size = 0;
            elements = EMPTY_ARRAY;
            snapshot = null;
            snapshotSize = -1;
        }
    }

    public boolean contains(Object item) {
        return indexOf((TransferObject) item) >= 0;
    }

    public Iterator iterator() {
        return new FillSettings(this);
    }

    /**
     * Each removal is logged at index 0 because, once the earlier elements are gone, the next one
     * sits at the front.
     */
    public void clear() {
        checkWritable();
        for (int i = 0; i < size; ++i) {
            removeChange(0, elements[i]);
            elements[i] = null;
        }
        size = 0;
    }

    public Object clone() {
        SortedObjectList result = (SortedObjectList) super.clone();
        result.changes = (ChangeSet) changes.clone();
        TransferObject[] data = this.elements;
        // Copies the full backing array, spare capacity included, so the clone grows in its own
        // array.
        if (data.length > 0) {
            result.elements = new TransferObject[data.length];
            System.arraycopy(data, 0, result.elements, 0, this.elements.length);
        } else {
            result.elements = EMPTY_ARRAY;
        }
        return result;
    }

    /**
     * Elements and the change set are marked only on the call that actually makes this object
     * read-only.
     */
    public boolean markReadOnly() {
        boolean marked = super.markReadOnly();
        if (marked) {
            for (int i = 0; i < size; ++i)
                elements[i].markReadOnly();
            changes.markReadOnly();
            return true;
        } else {
            return false;
        }
    }

    protected Object createInstance() {
        SortedObjectList result = new SortedObjectList();
        copyInto(result);
        return result;
    }

    public boolean removeElement(TransferObject item) {
        checkWritable();
        item.getClass(); // null check
        // The match is found through the comparator over the live slots; the change is logged
        // before removal because removeChange reads the elements before position n.
        int n = ArrayUtils.lastIndexOf(elements, item, 0, size - 1, comparator);

        if (n >= 0) {
            removeChange(n, item);
            removeElementAt(n);
            return true;
        }
        return false;
    }

    /**
     * Removing a pending insertion just cancels it. Otherwise the logged index counts only base
     * elements: with elements [a, x, b] and x pending, removing b at 2 logs 1. With no insertions
     * pending the count is skipped.
     */
    private void removeChange(int n, TransferObject item) {
        int i = changes.insertions.indexOf(item);
        if (i < 0) {
            boolean delayed;
            int inserted = 0;
            if (!(delayed = this.changes.insertions.isEmpty())) {
                for (i = 0, inserted = 0; i < n; ++i) {
                    if (changes.insertions.indexOf(elements[i]) >= 0)
                        ++inserted; // preceding element is a pending insertion
                }
            }
            changes.removals.add(n - (delayed ? 0 : inserted));
        } else
            changes.insertions.remove(i);
    }

    public TransferObject removeAt(int index) {
        checkWritable();
        if (index < 0 || index >= size()) {
            throw new IndexOutOfBoundsException();
        }
        removeChange(index, elements[index]);
        return removeElementAt(index);
    }

    /* internals */

    public TransferObject[] toArray() {
        if (size == 0) {
            return EMPTY_ARRAY;
        }
        TransferObject[] result = new TransferObject[size];
        System.arraycopy(elements, 0, result, 0, size);
        return result;
    }

    /**
     * Compares this list's snapshot with the other list's live elements over the other's size.
     */
    private boolean sameElements(SortedObjectList snapshot) {
        int _size = snapshot.size;
        return (_size == this.snapshotSize) && ArrayUtils.prefixEquals(this.snapshot, snapshot.elements, _size);
    }

    public int indexOf(
        TransferObject element)
    {
        element.getClass(); // null check
        return ArrayUtils.lastIndexOf(elements, element, 0, size - 1, comparator);

    }

    protected TransferObject removeElementAt(int index)
    {
        TransferObject result = elements[index];
        // Shifts the tail left one slot and nulls the vacated last slot: size 4 and index 1 move
        // two elements.
        System.arraycopy(elements, index + 1, elements, index, size - index - 1);
        elements[--size] = null;
        return result;
    }

    private void ensureCapacity(int ensureCapacity) {
        if (elements == null) {
            elements = new TransferObject[ensureCapacity];
        } else if (elements.length < ensureCapacity) {
            // Grows to 1.5 times the length, at least 10, or to the request if larger: length 4
            // needing 5 becomes 10, length 20 needing 21 becomes 30.
            int newCapacity = Math.max(10, elements.length * 3 / 2);
            if (ensureCapacity > newCapacity)
                newCapacity = ensureCapacity;
            TransferObject[] data = new TransferObject[newCapacity];
            System.arraycopy(elements, 0, data, 0, size);
            elements = data;
        }
    }

    /**
     * Capacity is ensured first so the shift by one slot stays inside the array; elements from the
     * insertion point onward move right.
     */
    protected boolean const_insertSorted(TransferObject item) {
        ensureCapacity(this.size + 1);
        int n = ArrayUtils.insertionPoint(elements, item, 0, this.size - 1, comparator);
        if (n < size) {
            System.arraycopy(elements, n, elements, n + 1, size - n);
        }
        elements[n] = item;

        ++size;
        return true;
    }

    public String toString() {
        // An incomplete list has no full contents, so its pending changes are printed instead.
        if (!isComplete())
            return changes.toString();
        StringBuffer buffer = new StringBuffer("[");
        String sep = "";
        int n = 0;
        while (n < size) {
            buffer.append(sep).append(elements[n]);
            sep = ", ";
            ++n;
        }
        buffer.append(']');
        return buffer.toString();

    }

    /**
     * A read-only list yields a writable copy through the copy constructor; a writable one is
     * returned itself.
     */
    public TransferObject writableCopy() {
        return isReadOnly() ? new SortedObjectList(this) : this;
    }

}
