/*
 * Holds an ordered list of KeyValueTO entries with string lookup, insert-or-replace and removal,
 * on top of the DiffableObject copy, diff, merge and read-only machinery. Each mutator calls
 * checkWritable, then swaps keyValues for the result of keyValues.writableCopy() before changing
 * it, since copyTo hands the same list reference to copies. Serialization writes the base state
 * and then the list as one custom object, and refuses protocol versions below 38 in both
 * directions.
 */
package com.fenvetro.dxmarket.model;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class KeyValuesTO extends DiffableObject implements ElementContainer {
    public static KeyValuesTO DEFAULT = new KeyValuesTO();
	
    private ElementList keyValues = ElementList.EMPTY_LIST;
    
    static {
        DEFAULT.markReadOnly();
    }
    
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyTo(KeyValuesTO that) {
        super.copyStateTo(that);
        that.keyValues = this.keyValues;
    }

    /**
     * The value from getFactoryCount serves as the protocol version and is checked before
     * super.readFrom consumes anything, so an old stream fails without a partial read; the list
     * comes after the base state, mirroring writeTo.
     */
    public void readFrom(TransferObjectInputStream in) throws IOException {
        int version = in.getFactoryCount();
        if (version < 38)
            throw new InvalidObjectException(
                    "Unable to serialize/deserialize this class for protocol version " + version);

        super.readFrom(in);
        keyValues = (ElementList) in.readCustomObject();
   }
   
    public void writeTo(SerializableOutputStream out) throws IOException {
        int version = out.registrySize();
        if (version < 38)
            throw new InvalidObjectException(
                    "Unable to serialize/deserialize this class for protocol version " + version);

        super.writeTo(out);
        out.writeSerializable(keyValues);
    }

    protected void subtractFrom(DiffableObject subtrahend) {
        super.subtractFrom(subtrahend);
        KeyValuesTO that = (KeyValuesTO) subtrahend;
        this.keyValues = (ElementList)
                TransferObjects.difference(this.keyValues, that.keyValues);
    }

    /**
     * Returns the value of the first entry whose key equals the argument, or null when there is
     * none, so a missing key and a stored null value look the same to the caller.
     */
    public String getValue(String key) {
        requireNonNull(key);

        String result = null;
        int idx = indexOfKey(key);
        
        if (idx >= 0) {
            KeyValueTO kv = (KeyValueTO) keyValues.get(idx);
            return kv.getValue();
        }
        
        return result;
    }
    
    /**
     * Replacing an existing key removes its entry and appends the new one, so the key moves to the
     * end: with keys a, b, c, putting b leaves a, c, b. The index is found before writableCopy is
     * taken and is then applied to the list it returns.
     */
    public void putValue(String key, String value) {
        checkWritable();

        KeyValueTO kv = new KeyValueTO();
        kv.setKey(key);
        kv.setValue(value);
        
        int idx = indexOfKey(key);
        keyValues = (ElementList)keyValues.writableCopy();
        if (idx >= 0) {
            keyValues.remove(idx);
        }
        keyValues.add(kv);
    }

    /**
     * Returns the removed value, or null when the key is absent; keyValues is only swapped for a
     * writable copy when an entry is actually removed.
     */
    public String removeValue(String key) {
        checkWritable();
        requireNonNull(key);

        String result = null;
        int idx = indexOfKey(key);
        
        if (idx >= 0) {
            KeyValueTO kv = (KeyValueTO) keyValues.get(idx);
            result = kv.getValue();

            keyValues = (ElementList)keyValues.writableCopy();
            keyValues.remove(idx);
        }
        
        return result;
    }
    
    /**
     * Linear scan in list order that returns the first matching index or -1; putValue relies on it
     * to keep one entry per key it inserts.
     */
    private int indexOfKey(String key) {
        for (int i = 0; i < keyValues.size(); i++) {
            KeyValueTO kv = (KeyValueTO) keyValues.get(i);
            if (kv.getKey().equals(key)) {
                return i;
            }
        }
        
        return -1;
    }
    
    protected void addTo(DiffableObject delta) {
        super.addTo(delta);
        KeyValuesTO that = (KeyValuesTO) delta;
        this.keyValues = (ElementList)
                TransferObjects.merge(this.keyValues, that.keyValues);
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        KeyValuesTO that = (KeyValuesTO) o;
        if (this.keyValues != null ? !this.keyValues.equals(that.keyValues) : that.keyValues != null) return false;
        return true;
    }

    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (this.keyValues != null ? this.keyValues.hashCode() : 0);
        return result;
    }

    /**
     * The list is frozen along with the object, but only when the base call returns true.
     */
    public boolean markReadOnly() {
        if (super.markReadOnly()) {
            keyValues.markReadOnly();
            return true;
        }
        return false;
    }

    protected Object createInstance() {
        KeyValuesTO copy = new KeyValuesTO();
        copyTo(copy);
        return copy;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("KeyValuesTO{");
        sb.append("keyValues=").append(keyValues);
        sb.append(", ");
        sb.append(super.toString());
        sb.append('}');
        return sb.toString();
    }
}
