/*
 * Keeps a collection of unique elements in a single ElementList that is stored after the
 * superclass state. add() looks the element up before appending it, so duplicates are refused, and
 * addAll() reports a change if any single add() made one. add(), clear() and remove() call
 * checkWritable() before touching the list, and markReadOnly() passes read-only marking on to the
 * list. Differencing and merging go through the list's mergeWith() and applyFrom().
 * emptyInstance() returns the shared INSTANCE.
 */
package com.fenvetro.mobtr.api.collections;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.collections.ArrayUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * This class provides a basic implementation for a data {@link com.fenvetro.mobtr.api.TransferObject
 * transfer object} representing a collection of unique objects.
 */

public class ObjectSet extends DiffableObject implements Set, ElementContainer, Serializable {
    public static final ObjectSet INSTANCE = new ObjectSet();

    static {
        // The shared empty instance is marked read-only once, at class load, before
        // emptyInstance() can return it.
        INSTANCE.markReadOnly();
    }

    /**
     * Each new set has a list of its own; readFrom() and clone() replace it.
     */
    protected ElementList items = new ElementList();

    public DiffableObject emptyInstance() {
        return INSTANCE;
    }

    protected void copyInto(ObjectSet arg1) {
        super.copyStateTo(arg1);
        ObjectSet aos = (ObjectSet) arg1;
        // The target gets the same list object rather than a copy, so later changes made through
        // either set show in both; clone() is the path that copies the list.
        aos.items = items;
    }



    /**
     * Reads content from the <b>din</b> stream param.
     */
    public void readFrom(final TransferObjectInputStream din) throws IOException {
        super.readFrom(din);
        // Must read in the same order that writeTo() writes: superclass state first, then the list
        // as one custom object.
        items = (ElementList) din.readCustomObject();

    }

    public void writeTo(final SerializableOutputStream dout) throws java.io.IOException {
        super.writeTo(dout);
        dout.writeSerializable(items);
    }

    protected void subtractFrom(DiffableObject arg1) {
        final ObjectSet that = (ObjectSet) arg1;
        items.mergeWith(that.items);
    }

    public boolean add(Object arg1) {
        checkWritable();
        boolean retVal;
        // This membership test keeps elements unique: adding "a" to an empty set returns true, and
        // adding "a" again returns false with the list unchanged.
        if(!items.contains(arg1)) {
            items.append(arg1);
            retVal = true;
        } else {
            retVal = false;
        }
        return retVal;
    }

    public boolean addAll(Collection arg1) {
        Iterator it = arg1.iterator();
        boolean modified = false;
        while(it.hasNext()) {
            Object tce = it.next();
            // Using |= means a later false result cannot undo an earlier true, so adding [x, x]
            // when x is new returns true.
            modified |= add(tce);
        }
        return modified;
    }

    protected void addTo(DiffableObject arg1) {
        final ObjectSet that = (ObjectSet) arg1;
        items.applyFrom(that.items);
    }

    public void clear() {
        checkWritable();
        items.clear();
    }

    public Object clone() {
        ObjectSet copy = (ObjectSet) super.clone();
        copy.items = (ElementList) items.clone();
        return copy;
    }

    public boolean contains(Object arg1) {
        boolean retVal = false;
        // Only ElementContainer arguments are looked up in the list; any other argument returns
        // false, even if add() accepted it.
        if(arg1 instanceof ElementContainer) {
            retVal = items.contains(arg1);
        }
        return retVal;
    }

	/**
	 * Not supported.
	 */
    public boolean containsAll(Collection arg1) {
        throw new RuntimeException("Operation is not supported");
    }

    public boolean equals(Object oArg) {
        if(this == oArg) return true;
        if(oArg == null || getClass() != oArg.getClass()) return false;

        ObjectSet that = (ObjectSet) oArg;

        if(items != null ? !items.equals(that.items) : that.items != null) return false;

        return true;
    }

    public int hashCode() {
        int result = (items != null ? items.hashCode() : 0);
        return result;
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    public Iterator iterator() {
        return items.iterator();
    }

    public boolean markReadOnly() {
        if(super.markReadOnly()) {
            // The list is marked only when the superclass call returns true; otherwise the method
            // returns false without touching items.
            items.markReadOnly();
            return true;
        } else {
            return false;
        }
    }

    protected Object createInstance() {
        ObjectSet aos = new ObjectSet();
        // The new set goes through copyInto(), so it shares this set's items list.
        copyInto(aos);
        return aos;
    }

    public boolean remove(Object arg1) {
        checkWritable();
        return items.removeElement(arg1);
    }

	/**
	 * Not supported.
	 */
    public boolean removeAll(Collection arg1) {
        throw new RuntimeException("Operation is not supported");
    }

	/**
	 * Not supported.
	 */
    public boolean retainAll(Collection arg1) {
        throw new RuntimeException("Operation is not supported");
    }

    public int size() {
        return items.size();
    }

    public Object[] toArray() {
        // toArray() builds its array through ArrayUtils, while toArray(Object[]) hands the
        // argument to the list itself.
        return ArrayUtils.toArray(items);
    }

    public Object[] toArray(Object[] arg1) {
        return items.toArray(arg1);
    }

    public String toString() {
        return items.toString();
    }

}
