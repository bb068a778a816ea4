package com.fenvetro.mobtr.api.collections;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;
import com.fenvetro.mobtr.collections.ObjectArrayList;
import com.fenvetro.mobtr.collections.Sets;

import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

/**
 * The <b>ObjectMap</b> class is a lightweight implementation of a hashtable. Rather than process elements one at a
 * time, all elements that match the hash of the key (default hash of 256 buckets) are within the same
 * {@link com.fenvetro.mobtr.api.ElementList}.
 */

public class ObjectMap extends DiffableObject implements ElementContainer, Serializable {
    /**
     * Shared empty map returned by emptyInstance(); the static block below makes it read-only so
     * no caller can change it.
     */
    public static final ObjectMap INSTANCE = new ObjectMap();

    static {
        INSTANCE.markReadOnly();
    }

    /**
     * Holds one list of MapEntry objects per hash value in use; which index belongs to which hash
     * is recorded only in slots.
     */
    private transient ElementList[] buckets;
    /**
     * Maps a hash value from hashBucket() to an Integer index into buckets. Two maps can hold the
     * same hash at different indices, so they are always matched through this table, never by
     * index.
     */
    transient Hashtable slots;
    /**
     * Buffer of keys, rebuilt by collectKeys() on each call.
     */
    private transient ObjectArrayList keySet;

    /**
     * Items are Lists containing instances of <b>MapEntry</b> objects having the same hash code. These lists are blown
     * up into a larger array of buckets when ensureCapacity is called.
     */
    public ObjectMap() {
        // Three buckets at first; ensureCapacity() grows the array when findFreeSlot() finds no
        // empty one.
        buckets = new ElementList[3];  //cheap capacity
        slots = new Hashtable();
        keySet = new ObjectArrayList();
        for(int i = 0; i < buckets.length; i++) {
            buckets[i] = new ElementList();
        }
    }

    /**
     * Find the appropriate bucket based on whether it's an update (create == true) or retrieval (create == false)
     */
    private ElementList bucketFor(Integer hash, boolean create) {
        ElementList bucket;

        // With create false an unknown hash gives null rather than a new bucket, so lookups never
        // add slots.
        if(slots.containsKey(hash)) {
            bucket = buckets[((Integer) slots.get(hash)).intValue()];
        } else {
            if(create) {
                Integer slot;
                slot = findFreeSlot();
                slots.put(hash, slot);
                bucket = buckets[slot.intValue()];
            } else {
                bucket = null;
            }
        }

        return bucket;
    }

    /**
     * The size of the bucket list is flexible, and may be expanded as the number of different hashbuckets
     * increases.
     */
    private void ensureCapacity(int capacity) {
        if(buckets.length < capacity) {
            int oldSize = buckets.length;
            // Growth is at least 10 and otherwise half again the old length, e.g. 3 grows to 10
            // and 10 grows to 15. A larger request is used as given.
            int blownUpSize = Math.max(10, buckets.length * 3 / 2);

            ElementList[] newBuckets = new ElementList[capacity < blownUpSize ? blownUpSize : capacity];
            System.arraycopy(buckets, 0, newBuckets, 0, buckets.length);
            buckets = newBuckets;
            // New positions get empty lists so findFreeSlot() can call isEmpty() on every element.
            for(int i = oldSize; i < buckets.length; i++) {
                buckets[i] = new ElementList();
            }
        }
    }

    /**
     * Uses String.hashCode() for hash bucket selection if the key is a String, otherwise uses default key.hashCode()
     */
    private int hashBucket(Object key) {
        int hashCode;

        if(key instanceof String) {
            char[] keyChars = ((String) key).toCharArray();
            hashCode = 0;
            for(int len = keyChars.length, i = 0; i < len; i++) {
                // Same formula as String.hashCode(), e.g. "ab" gives 31 * 97 + 98 = 3105.
                hashCode = 31 * hashCode + keyChars[i];
            }
        } else {
            // A null key throws NullPointerException here.
            hashCode = key.hashCode();
        }
        // Java's % keeps the sign, so the result ranges from -255 to 255, e.g. 3105 % 256 = 33.
        return hashCode % 256;
    }

    /**
     * Resets all state, using data from the <b>oin</b> stream param.
     */
    private void resetState(TransferObjectInputStream oin) throws IOException {
        // The stream holds a slot count, then for each slot an int hash and its bucket, in the
        // order writeStateHook() writes them.
        final int slotCount = oin.readInt();
        for(int entityIndex = 0; entityIndex < slotCount; entityIndex++) {
            final int slotKey = oin.readInt();
            // Buckets are renumbered by position in the stream, so indices can differ from the
            // writer's while hash-to-bucket pairs stay the same.
            slots.put(new Integer(slotKey), new Integer(entityIndex));
            // Grows the array before the assignment below so that index entityIndex exists.
            ensureCapacity(entityIndex + 1);
            buckets[entityIndex] = (ElementList) oin.readCustomObject();
        }
    }

    /**
     * Writes all state, to the <b>oout</b> stream param.
     */
    private void writeStateHook(SerializableOutputStream oout) throws IOException {
        // Only buckets that have a slot are written; empty unassigned buckets are not sent.
        oout.writeInt(slots.size());
        for(Enumeration entities = slots.keys(); entities.hasMoreElements();) {
            Integer slotKey = (Integer) entities.nextElement();
            int slotValue = ((Integer) slots.get(slotKey)).intValue();
            oout.writeInt(slotKey.intValue());
            oout.writeSerializable((Object) buckets[slotValue]);
        }
    }

    /**
     * Creates an internal buffer with all keys.
     */
    private ObjectArrayList collectKeys() {
        // The buffer is rebuilt on every call so it always matches the current buckets.
        keySet = new ObjectArrayList();
        if(slots.size() > 0) {
            for(int i = 0; i < buckets.length; i++) {
                // Buckets read from a stream may be null, so they are checked before iterating.
                if (buckets[i] != null) {
                    for(Iterator it = buckets[i].iterator(); it.hasNext();) {
                        keySet.add(((MapEntry) it.next()).key);
                    }
                }
            }
        }
        return keySet;
    }

    /**
     * Finds an unused bucket array slot, or creates a new one if no unused ones exist.
     */
    private Integer findFreeSlot() {
        Integer slot;
        for(int i = 0; i < buckets.length; i++) {
            if(buckets[i].isEmpty()) {
                return new Integer(i);
            }
        }
        // The index is taken before growing: it equals the old length, which becomes the first
        // fresh empty bucket.
        slot = new Integer(buckets.length);
        ensureCapacity(buckets.length + 1);
        return slot;
    }

    /**
     * Returns the (cached) constant instance of this clazz.
     *
     * @return INSTANCE
     */
    public DiffableObject emptyInstance() {
        return INSTANCE;
    }

    /**
     * Gets the value of the {@link MapEntry} specified by key.
     *
     * @return a <b>TransferObject</b> representing value contained by the entry with key matching argument 1
     */
    public Object get(Object arg1) {
        checkComplete();
        final Integer hash = new Integer(hashBucket(arg1));

        final ElementList targetBucket = bucketFor(hash, false);
        // No bucket for this hash means the key is absent; null is also returned when a matching
        // entry holds a null value.
        if(targetBucket == null) {
            //no occurrence of this object - return null
            return null;
        } else {

            Object retVal = null;
            // Different keys can share one of the 256 hashes, so the bucket is scanned and keys
            // are compared with equals().
            for(int i = 0; i < targetBucket.size(); i++) {
                final MapEntry entry = (MapEntry) targetBucket.get(i);

                if(entry != null && entry.key.equals(arg1)) {
                    retVal = entry.value;
                    break;
                }
            }
            return retVal;
        }
    }

    /**
     * Copies the state from this ObjectMap into another ObjectMap.
     */
    protected void copyInto(ObjectMap arg1) {
        super.copyStateTo(arg1);
        ObjectMap aos = (ObjectMap) arg1;
        // The target shares these three objects with this map, so a change made through either map
        // shows in both.
        aos.buckets = this.buckets;
        aos.slots = this.slots;
        aos.keySet = this.keySet;
    }

    /**
     * Resets all state, using data from the <b>din</b> stream param.
     */
    public void readFrom(final TransferObjectInputStream din) throws IOException {
        super.readFrom(din);
        resetState(din);
    }

    /**
     * Writes all state to the <b>dout</b> stream param.
     */
    public void writeTo(final SerializableOutputStream dout) throws java.io.IOException {
        super.writeTo(dout);
        writeStateHook(dout);
    }

    /**
     * Buckets whose slot keys are also in <b>arg1</b> are replaced by their difference to the matching bucket, all
     * other buckets are replaced by their replacement form.
     */
    protected void subtractFrom(DiffableObject arg1) {
        final ObjectMap dos = (ObjectMap) arg1;
        for(Enumeration thisKeys = slots.keys(); thisKeys.hasMoreElements();) {
            Integer thisSlotKey = (Integer) thisKeys.nextElement();
            int thisBucketIndex = ((Integer) slots.get(thisSlotKey)).intValue();
            // Buckets are paired by hash value, because the other map may keep the same hash at a
            // different index.
            Integer otherIndex = (Integer) dos.slots.get(thisSlotKey);
            if(otherIndex != null) {
                buckets[thisBucketIndex] = (ElementList) TransferObjects.difference(
                        buckets[thisBucketIndex], dos.buckets[otherIndex.intValue()]);
            } else {
                // A bucket with no counterpart is sent whole in replacement form. Buckets only in
                // arg1 are ignored.
                buckets[thisBucketIndex] = (ElementList) buckets[thisBucketIndex].asReplacement();
            }
        }
    }

    /**
     * Returns a <b>Set</b> view of the keys contained in this map.
     */
    public Set keySet() {
        return Sets.wrapAsSet(collectKeys());
    }

    /**
     * Entries which have keys in this list not matching keys in <b>arg1</b> are cleared, entries which have keys in this
     * list that match keys in <b>arg1</b> are merged with the matching <b>arg1</b> bucket
     */
    protected void addTo(final DiffableObject arg1) {
        final ObjectMap dos = (ObjectMap) arg1;

        for(Enumeration thisKeys = slots.keys(); thisKeys.hasMoreElements();) {
            Integer thisSlotKey = (Integer) thisKeys.nextElement();
            int thisBucketIndex = ((Integer) slots.get(thisSlotKey)).intValue();
            Integer otherIndex = (Integer) dos.slots.get(thisSlotKey);
            if(otherIndex != null) {
                buckets[thisBucketIndex] = (ElementList) TransferObjects.merge(
                        buckets[thisBucketIndex], dos.buckets[otherIndex.intValue()]);
            } else {
                // A bucket with no counterpart in arg1 is emptied in place but keeps its slot.
                buckets[thisBucketIndex].clearContent();
            }
        }
    }



    /**
     * Returns a new ObjectMap instance containing identical properties as this ObjectMap.
     */
    public Object clone() {
        ObjectMap copy = (ObjectMap) super.clone();
        copy.keySet = (ObjectArrayList) keySet.clone();
        copy.buckets = new ElementList[buckets.length];
        // The slot table is copied entry by entry. Its Integer keys and values cannot change, so
        // sharing them is enough.
        copy.slots = new Hashtable(slots.size());
        for(Enumeration thisKeys = slots.keys(); thisKeys.hasMoreElements();) {
            Object thisKey = thisKeys.nextElement();
            copy.slots.put(thisKey, slots.get(thisKey));
        }
        for(int i = 0; i < buckets.length; i++) {
            // Each bucket is cloned so changes to the copy do not reach this map.
            copy.buckets[i] = (ElementList) buckets[i].clone();
        }
        return copy;

    }

    /**
     * Compares the specified Object with this Map for equality.
     * Returns true if the argument is a map with equivalent hashbuckets and {@link MapEntry} objects
     */
    public boolean equals(Object oArg) {
        if(this == oArg) return true;
        if(oArg == null || getClass() != oArg.getClass()) return false;

        ObjectMap that = (ObjectMap) oArg;

        if(slots != null) {
            if(that.slots == null || slots.size() != that.slots.size()) return false;
        } else {
            if(that.slots != null) return false;
        }

        if(slots != null) {
            for(Enumeration thisKeys = slots.keys(); thisKeys.hasMoreElements();) {
                Integer thisSlotKey = (Integer) thisKeys.nextElement();
                // Buckets are compared by hash value, so maps holding the same hashes at different
                // indices can still be equal; keySet is not compared.
                Integer otherIndex = (Integer) that.slots.get(thisSlotKey);
                if(otherIndex == null) {
                    return false;
                }
                int thisBucketIndex = ((Integer) slots.get(thisSlotKey)).intValue();
                int thatBucketIndex = otherIndex.intValue();
                if(!buckets[thisBucketIndex].equals(that.buckets[thatBucketIndex])) return false;
            }
        }

        return true;
    }

    public int hashCode() {
        int result;
        result = 0;
        if(slots != null) {
            // Summed per hash value so slot order and bucket indices do not matter, as in equals().
            for(Enumeration thisKeys = slots.keys(); thisKeys.hasMoreElements();) {
                Integer thisSlotKey = (Integer) thisKeys.nextElement();
                int thisBucketIndex = ((Integer) slots.get(thisSlotKey)).intValue();
                result += thisSlotKey.hashCode() ^ buckets[thisBucketIndex].hashCode();
            }
        }
        return result;
    }

    public boolean markReadOnly() {
        // Buckets are frozen only on the first call that actually changes the state.
        if(super.markReadOnly()) {
            for(int i = 0; i < buckets.length; i++) {
                buckets[i].markReadOnly();
            }
            return true;
        } else {
            return false;
        }
    }

    protected Object createInstance() {
        ObjectMap aos = new ObjectMap();
        copyInto(aos);
        return aos;
    }

    /**
     * Returns a string representation of this <b>ObjectMap</b> object.
     */
    public String toString() {
        StringBuffer retVal = new StringBuffer();
        retVal.append('[').append(' ');
        for(int i = 0; i < slots.size(); i++) {
            if(buckets[i] != null) {
                for(Iterator it = buckets[i].iterator(); it.hasNext();) {
                    Object entity = it.next();
                    retVal.append(entity).append(' ');
                }
            }
        }
        return retVal.append(']').toString();
    }
}
