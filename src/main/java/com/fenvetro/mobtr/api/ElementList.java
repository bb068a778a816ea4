/*
 * Keeps TransferObject elements in a growable array whose first size slots are in use, and ties it
 * into DiffableObject serialization, differencing, merging and read-only marking. Public mutators
 * reject null and reach checkWritable either directly or through ensureCapacity, so a read-only
 * list refuses changes. writeTo and readFrom are paired: the size, then the index of the first
 * non-null slot, then the elements from there on. createInstance copies share the element array,
 * while clone gets its own array.
 */
package com.fenvetro.mobtr.api;

import com.fenvetro.mobtr.collections.ObjectList;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Implementation of {@link List}.
 * List is a simple container (heap) that holds array of elements.
 * A special care is taken for serialization to optimize serialization process.
 */
public class ElementList extends DiffableObject implements ElementContainer, ObjectList, List {
    /**
     * A zero-length array shared by every empty list, so empty instances allocate nothing;
     * ensureCapacity replaces it before the first element is stored.
     */
    private static final TransferObject[] EMPTY_ARRAY = new TransferObject[0];

    /** Default empty list */
    public static final ElementList EMPTY_LIST = new ElementList(0);

    static {
        // The shared empty list is made read-only once, so any change to it fails in
        // checkWritable.
        EMPTY_LIST.markReadOnly();
    }

    transient Class elementType;
    /**
     * Slots from size up to elements.length are spare capacity; the remove and clear paths null
     * them, and writeStateHook writes the used slots itself.
     */
    transient TransferObject[] elements;
    int size;

    /** Construct empty list with default capacity. */
    public ElementList() {
        elements = EMPTY_ARRAY;
    }

    /** Construct empty list with specified capacity (initial array length). */
    public ElementList(int initialCapacity) {
        elements = initialCapacity == 0 ? EMPTY_ARRAY : new TransferObject[initialCapacity];
    }

    /** Construct list from specified collection. */
    public ElementList(Collection c) {
        // The array is sized exactly to the collection, and a null element aborts construction
        // with NullPointerException.
        elements = new TransferObject[size = c.size()];
        int i = 0;
        for (Iterator iter = c.iterator(); iter.hasNext(); i++) {
            Object o = iter.next();
            if (o == null)
                throw new NullPointerException();
            elements[i] = (TransferObject)o;
        }
    }

    /**
     * Builds the array from the size already set by readFrom. k is the index of the first stored
     * element, slots below k stay null, and k equal to size means every slot is null; a k outside
     * 0..size is rejected as corrupt input.
     */
    private void resetState(TransferObjectInputStream in) throws IOException {
        if (size == 0)
            elements = EMPTY_ARRAY;
        else {
            int k = in.readInt();
            if (k < 0 || k > size)
                throw new IOException("Invalid element index: " + k);
            elements = new TransferObject[size];
            for (int i = k; i < size; i++)
                elements[i] = (TransferObject)in.readObject();
        }
    }

    /**
     * Writes the index of the first non-null slot, then every slot from there up to size, so
     * [null, null, A, B] is written as 2, A, B; an empty list writes nothing after its size.
     */
    private void writeStateHook(SerializableOutputStream out) throws IOException {
        if (size == 0)
            return;
        int i;
        // skip leading null elements
        for (i = 0; i < size; i++)
            if (elements[i] != null)
                break;
        out.writeInt(i);
        for (; i < size; i++)
            out.writeSerializable(elements[i]);
    }

    public DiffableObject emptyInstance() {
        return EMPTY_LIST;
    }

    /**
     * Grows by half, to at least 10 slots, or straight to minCapacity if that is larger: length 4
     * needing 5 becomes 10, length 20 needing 21 becomes 30, and length 20 needing 50 becomes 50.
     * checkWritable runs even when no growth is needed, which is how add and addAll refuse
     * read-only lists.
     */
    public void ensureCapacity(int minCapacity) {
        checkWritable();
        if (elements.length >= minCapacity)
            return;
        int newCapacity = Math.max(10, elements.length * 3 / 2);
        if (minCapacity > newCapacity)
            newCapacity = minCapacity;
        TransferObject newElements[] = new TransferObject[newCapacity];
        System.arraycopy(elements, 0, newElements, 0, size);
        elements = newElements;
    }

    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        int n = in.readInt();
        if (n < 0)
            throw new IOException("Invalid list size: " + n);
        // size must be set before resetState, which sizes the new array from it.
        size = n;
        resetState(in);
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeInt(size);
        writeStateHook(out);
    }

    /**
     * Pairs elements by position up to the shorter list and stores their difference; elements past
     * the other list's end have nothing to diff against and become their asReplacement form.
     */
    protected void subtractFrom(DiffableObject other) {
        ElementList that = (ElementList)other;
        int n = Math.min(this.size, that.size);
        int i;
        for (i = 0; i < n; i++)
            this.elements[i] = TransferObjects.difference(this.elements[i], that.elements[i]);
        for (; i < this.size; i++)
            this.elements[i] = this.elements[i] == null ? null : this.elements[i].asReplacement();
    }

    /**
     * that ends up holding this list's own array, not a copy, so writes into existing slots
     * through either list are seen by both.
     */
    protected void copyTo(ElementList that) {
        super.copyStateTo(that);
        that.elementType = this.elementType;
        that.elements = this.elements;
        that.size = this.size;
    }

    public void setElementType(Class elementType) {
        // markReadOnly is always evaluated first, so this call always leaves the list and its
        // elements read-only. Every element is checked against the type when that call reports a
        // new marking or the type differs, and the type is stored only if all elements pass.
        if (markReadOnly() || this.elementType != elementType) {
            for (int i = 0; i < size; i++)
                if (!elementType.isInstance(elements[i]))
                    throw new ClassCastException("Required class: " + elementType.getName() +
                            ", but found element: " + (elements[i] != null ? elements[i].getClass().getName() : "null"));
            this.elementType = elementType;
        }
    }

    public boolean append(Object o) {
        return add(o);
    }

    public void add(int index, Object element) {
        if (element == null)
            throw new NullPointerException();
        if (index < 0 || index > size)
            throw new IndexOutOfBoundsException();
        ensureCapacity(size + 1);
        System.arraycopy(elements, index, elements, index + 1, size - index);
        elements[index] = (TransferObject)element;
        size++;
    }

    public boolean add(Object o) {
        if (o == null)
            throw new NullPointerException();
        ensureCapacity(size + 1);
        elements[size++] = (TransferObject)o;
        return true;
    }

    public boolean addAll(int index, Collection c) {
        if (index < 0 || index > size)
            throw new IndexOutOfBoundsException();
        int cSize = c.size();
        // Capacity is reserved and the tail shifted by c.size() before iterating, so the
        // collection must yield exactly that many elements.
        ensureCapacity(size + cSize);
        System.arraycopy(elements, index, elements, index + cSize, size - index);
        for (Iterator i = c.iterator(); i.hasNext(); index++) {
            Object o = i.next();
            if (o == null)
                throw new NullPointerException();
            elements[index] = (TransferObject)o;
        }
        size += cSize;
        return true;
    }

    public boolean addAll(Collection c) {
        ensureCapacity(size + c.size());
        for (Iterator i = c.iterator(); i.hasNext();) {
            Object o = i.next();
            if (o == null)
                throw new NullPointerException();
            elements[size++] = (TransferObject)o;
        }
        return true;
    }

    public Object elementAt(int index) {
        return get(index);
    }

    void destroyElements() {
        // Hide elements so that they are not touched while clearing.
        TransferObject[] tmpElements = elements;
        int tmpSize = size;
        elements = EMPTY_ARRAY;
        size = 0;
        clearContent();
        elements = tmpElements;
        size = tmpSize;
    }

    /**
     * Merges elements pairwise up to the shorter list; elements past the other list's end have
     * their content cleared.
     */
    protected void addTo(DiffableObject other) {
        ElementList that = (ElementList)other;
        int n = Math.min(this.size, that.size);
        int i;
        for (i = 0; i < n; i++)
            this.elements[i] = TransferObjects.merge(this.elements[i], that.elements[i]);
        for (; i < this.size; i++)
            if (this.elements[i] != null)
                this.elements[i].clearContent();
    }

    /**
     * Unlike add there is no null check, so a null is stored as is.
     */
    void appendUnchecked(Object o) {
        ensureCapacity(size + 1);
        elements[size++] = (TransferObject)o;
    }

    /**
     * Replaces the slot with the element's writableCopy and returns that copy, so the caller's
     * changes land in this list; a null slot throws NullPointerException.
     */
    public TransferObject getForUpdate(int index) {
        checkWritable();
        if (index < 0 || index >= size)
            throw new IndexOutOfBoundsException();
        elements[index] = elements[index].writableCopy();
        return elements[index];
    }

    /**
     * Uses the same hide-and-restore pattern as destroyElements, so asReplacement runs while the
     * list looks empty and the elements are put back afterwards.
     */
    void copyElements() {
        TransferObject[] tmpElements = elements;
        int tmpSize = size;
        elements = EMPTY_ARRAY;
        size = 0;
        asReplacement();
        elements = tmpElements;
        size = tmpSize;
    }

    public boolean removeElement(Object o) {
        return remove(o);
    }

    /**
     * Nulls every used slot so the elements can be collected, but keeps the array and its
     * capacity.
     */
    public void clear() {
        checkWritable();
        for (int i = 0; i < size; i++)
            elements[i] = null;
        size = 0;
    }

    public Object clone() {
        ElementList clone = (ElementList)super.clone();
        // A fresh array of the same length is filled from this one so that adds and removes on the
        // clone do not reach this list; the element objects are still shared, and an empty list
        // keeps the shared zero-length array.
        if (this.elements.length > 0) {
            clone.elements = new TransferObject[this.elements.length];
            System.arraycopy(this.elements, 0, clone.elements, 0, this.elements.length);
        }
        return clone;
    }

    public boolean contains(Object o) {
        for (int i = 0; i < size; i++)
            if (elements[i] == null ? o == null : elements[i].equals(o))
                return true;
        return false;
    }

    public boolean containsAll(Collection c) {
        boolean result = true;
        for (Iterator i = c.iterator(); result && i.hasNext();)
            if (!contains(i.next()))
                result = false;
        return result;
    }

    public boolean equals(Object o) {
        if (o == this)
            return true;
        // Only another ElementList can be equal, and it needs the same size and pairwise equal
        // elements, with null matching only null.
        if (!(o instanceof ElementList))
            return false;

        ElementList that = (ElementList)o;
        int i = that.size;
        if (i != this.size)
            return false;
        for (i = 0; i < that.size; i++)
            if (this.elements[i] != that.elements[i] &&
               (this.elements[i] == null ||
                that.elements[i] == null ||
                !this.elements[i].equals(that.elements[i])))
                return false;
        return true;
    }

    public Object get(int index) {
        if (index < 0 || index >= size)
            throw new IndexOutOfBoundsException();
        return elements[index];
    }

    /**
     * Combines element hashes as h*13 + hash, with null counting as 0, so hashes 2 and 3 give
     * 2*13+3 = 29.
     */
    public int hashCode() {
        int hashCode = 0;
        for (int i = 0; i < this.size; i++)
            hashCode = hashCode * 13 + (this.elements[i] == null ? 0 : this.elements[i].hashCode());
        return hashCode;
    }

    public int indexOf(Object o) {
        for (int i = 0; i < size; i++)
            if (elements[i] == null ? o == null : elements[i].equals(o))
                return i;
        return -1;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    public Iterator iterator() {
        return new ElementListIterator(this);
    }

    public int lastIndexOf(Object o) {
        int index = -1;
        // Scans backwards and stops at the first match, so the highest matching index is returned,
        // or -1 if none matches.
        for (int i = size; index == -1 && --i >= 0;)
            if (elements[i] == null ? o == null : elements[i].equals(o))
                index = i;
        return index;
    }

    public ListIterator listIterator() {
        return new ElementListIterator(this);
    }

    public ListIterator listIterator(int index) {
        return new ElementListIterator(this, index);
    }

    public boolean markReadOnly() {
        // Marks the elements only when the superclass call returns true; a false result leaves
        // them untouched.
        if (super.markReadOnly()) {
            for (int i = 0; i < size; i++)
                if (elements[i] != null)
                    elements[i].markReadOnly();
            return true;
        }
        else
            return false;
    }

    protected Object createInstance() {
        ElementList copy = new ElementList();
        copyTo(copy);
        return copy;
    }

    public Object remove(int index) {
        checkWritable();
        if (index < 0 || index >= size)
            throw new IndexOutOfBoundsException();
        Object oldValue = elements[index];
        int numMoved = size - index - 1;
        if (numMoved > 0)
            System.arraycopy(elements, index + 1, elements, index, numMoved);
        elements[--size] = null;
        return oldValue;
    }

    public boolean remove(Object o) {
        checkWritable();
        for (int i = 0; i < this.size; i++)
            if (this.elements[i] == null ? o == null : this.elements[i].equals(o)) {
                int numMoved = size - i - 1;
                if (numMoved > 0)
                    System.arraycopy(elements, i + 1, elements, i, numMoved);
                elements[--size] = null;
                return true;
            }
        return false;
    }

    public boolean removeAll(Collection c) {
        checkWritable();
        int i, k;
        // Compacts the kept elements to the front with k as the write index: [A, B, C] minus {B}
        // moves C to slot 1, k ends at 2, and slot 2 is nulled.
        for (i = k = 0; i < size; i++) {
            if (!c.contains(elements[i]))
                elements[k++] = elements[i];
        }
        if (k < size) {
            for (i = k; i < size; i++)
                elements[i] = null;
            size = k;
            return true;
        }
        return false;
    }

    public boolean retainAll(Collection c) {
        checkWritable();
        int i, k;
        for (i = k = 0; i < size; i++) {
            if (c.contains(elements[i]))
                elements[k++] = elements[i];
        }
        if (k < size) {
            for (i = k; i < size; i++)
                elements[i] = null;
            size = k;
            return true;
        }
        return false;
    }

    public Object set(int index, Object element) {
        checkWritable();
        if (element == null)
            throw new NullPointerException();
        if (index < 0 || index >= size)
            throw new IndexOutOfBoundsException();
        Object oldValue = elements[index];
        elements[index] = (TransferObject)element;
        return oldValue;
    }

    public int size() {
        return size;
    }

    public List subList(int fromIndex, int toIndex) {
        throw new UnsupportedOperationException();
    }
				    
    public Object[] toArray() {
        Object[] result = new Object[size];
        System.arraycopy(elements, 0, result, 0, size);
        return result;
    }

    public Object[] toArray(Object[] a) {
        // A too-short array is replaced by a new one of the same component type; a longer one gets
        // null just after the last element.
        if (a.length < size)
            a = (Object[])Array.newInstance(a.getClass().getComponentType(), size);
        System.arraycopy(elements, 0, a, 0, size);
        if (a.length > size)
            a[size] = null;
        return a;
    }
    
    public String toString() {
    	StringBuffer buf = new StringBuffer();
    	buf.append('[');
    	String sep = "";
    	for (int i = 0; i < size; i++) {
    		buf.append(sep).append(elements[i]);
    		sep = ", ";
    	}
    	buf.append(']');
    	return buf.toString();
    }
}
