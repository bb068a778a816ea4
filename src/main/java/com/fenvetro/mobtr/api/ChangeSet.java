/*
 * Records the difference between two states of a sorted list as removal indices, inserted elements
 * and per-position change entries; SortedObjectList fills it when diffing and reads it when
 * applying. One read-only EMPTY instance serves as the shared empty value. The lists travel only
 * through writeTo and readFrom, which write a bitmask and then the non-empty lists in a fixed
 * order.
 */
package com.fenvetro.mobtr.api;

import java.io.IOException;

public class ChangeSet extends DiffableObject implements ElementContainer {
    /**
     * Returned by emptyInstance; the static block marks it read-only when the class loads.
     */
    public static final ChangeSet EMPTY = new ChangeSet();
    
    static {
        EMPTY.markReadOnly();
    }
    
    /**
     * Indices of removed elements. The changes list holds per-position entries, where
     * SortedObjectList uses null for matched elements without a difference.
     */
    transient IntArrayList removals;
    transient ElementList insertions;
    transient ElementList changes;
    
    
    public ChangeSet() {
        removals = new IntArrayList(0);
        insertions = new ElementList(0);
        changes = new ElementList(0);
    }

    public DiffableObject emptyInstance() {
        return EMPTY;
    }

    /**
     * The target receives the same list references, so both objects share the lists; clone instead
     * replaces them with the results of the lists' own clone calls.
     */
    protected void copyInto(ChangeSet target) {
        super.copyStateTo(target);

        target.removals = this.removals;        
        target.insertions = this.insertions;
        target.changes = this.changes;
    }

    protected void subtractFrom(DiffableObject other) {
        removals.asReplacement();
        insertions.asReplacement();
        changes.copyElements();
    }

    protected void addTo(DiffableObject other) {
        removals.clearContent();
        insertions.clearContent();
        changes.destroyElements();
    }
    
    public Object clone() {
        ChangeSet result = (ChangeSet) super.clone();

        result.removals = (IntArrayList) removals.clone();
        result.insertions = (ElementList) insertions.clone();
        result.changes = (ElementList) changes.clone();
        return result;
    }
    
    
    public boolean equals(Object o) {
         if (o == this)
             return true;
         if (!( o instanceof ChangeSet))
             return false;
         ChangeSet other = (ChangeSet) o;
         return removals.equals(other.removals) && insertions.equals(other.insertions) && changes.equals(other.changes);
    }
         
    /**
     * Combines the three list hashes in base 17: hashes 1, 2 and 3 give 1 + (2 + 3*17)*17 = 902.
     */
    public int hashCode() {
        return removals.hashCode() + (insertions.hashCode() + changes.hashCode() * 17) * 17;
    }
    
    /**
     * The lists are marked only when the superclass reports that this call made the object
     * read-only.
     */
    public boolean markReadOnly() {
        if (super.markReadOnly()) {
            removals.markReadOnly();
            insertions.markReadOnly();
            changes.markReadOnly();
            return true;
        }
        return false;
    }

    protected Object createInstance() {
        ChangeSet result = new ChangeSet();
        copyInto(result);
        return result;
    }

    // ----- Serialization handling -----

    public void readFrom(TransferObjectInputStream in_) throws IOException
    {
        super.readFrom(in_);
        resetState(in_);
    }

    public void writeTo(
    SerializableOutputStream out_) throws IOException
    {
        super.writeTo(out_);
        writeStateHook(out_);
    }

    /**
     * Bits 1, 2 and 4 say whether removals, insertions and changes follow, in that order; a list
     * whose bit is clear keeps its current value, an empty list after the constructor.
     */
    private void resetState(TransferObjectInputStream in_) throws IOException {
        int i = in_.readInt();
        if ((i & 1) != 0) removals = (IntArrayList) in_.readObject();
        if ((i & 2) != 0) insertions = (ElementList) in_.readObject();
        if ((i & 4) != 0) changes = (ElementList) in_.readObject();
    }

    /**
     * Empty lists are left out: with only insertions and changes non-empty the mask is 2|4 = 6 and
     * two objects follow.
     */
    private void writeStateHook(SerializableOutputStream out_) throws IOException {
        int i = 0;
        if (!removals.isEmpty()) i |= 1;
        if (!insertions.isEmpty()) i |= 2;
        if (!changes.isEmpty()) i |= 4;

        out_.writeInt(i);
        if (!removals.isEmpty()) out_.writeSerializable(removals);
        if (!insertions.isEmpty()) out_.writeSerializable(insertions);
        if (!changes.isEmpty()) out_.writeSerializable(changes);
    }

    public String toString() {
        return new StringBuffer().append("[remove=").append(removals).
                append(", insert=").append(insertions).append(", change=").append(changes).
                append("]").toString();
    }
    
}
