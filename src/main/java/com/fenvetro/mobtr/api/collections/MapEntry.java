package com.fenvetro.mobtr.api.collections;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObject;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * An <b>MapEntry</b> object represents the keys and values contained within {@link ObjectMap}.
 * It serves to differentiate key:value pairs contained within an
 * {@link com.fenvetro.mobtr.api.ElementList}.
 */

public class MapEntry extends DiffableObject implements ElementContainer {
    /**
     * Shared empty entry returned by emptyInstance().
     */
    public static MapEntry INSTANCE = new MapEntry();

    /**
     * True when the key is a TransferObject. This decides how the key is streamed and whether it
     * is diffed as a value or as a plain key.
     */
    private boolean keyIsStructured;
    /**
     * Not covered by default serialization; writeStateHook() and resetState() carry the key.
     */
    transient Object key;
    TransferObject value;

    public MapEntry() {
    }

    MapEntry(Object key, TransferObject value) {
        this.key = key;
        this.value = value;
        this.keyIsStructured = (key instanceof TransferObject);
    }

    private static final TransferObject addValues(TransferObject local, TransferObject supplied) {
        // With nothing to compare against, the whole local value goes out in replacement form;
        // otherwise only the difference.
        return supplied == null ? (local == null ? null : local.asReplacement()) : TransferObjects.difference(local, supplied);
    }

    private static final Object addKeys(Object local, Object supplied) {
        return TransferObjects.difference(local, supplied);
    }

    private static final TransferObject subtractValues(TransferObject local, TransferObject supplied) {
        if(supplied == null) {
            // A missing supplied value empties the local value in place instead of setting it to
            // null.
            if(local != null) local.clearContent();
        } else {
            local = TransferObjects.merge(local, supplied);
        }
        return local;
    }

    private static final Object subtractKeys(Object local, Object supplied) {
        // A missing supplied key leaves the local key unchanged.
        return supplied != null ? TransferObjects.merge(local, supplied) : local;
    }

    /**
     * Resets all state, using data from the <b>oin</b> stream param.
     */
    private void resetState(TransferObjectInputStream oin) throws IOException {
        Object newKey;
        if(keyIsStructured) {
            newKey = oin.readObject();
        } else {
            // Streams with more than 21 factories put a key-type int before a non-structured key;
            // smaller streams hold the string directly.
            if(oin.getFactoryCount() > 21) {
                int keyType = oin.readInt();
                // Any type other than 1 carries no key data, so the previous key is kept.
                if(keyType != 1) return;            //tolerate unsupported key types
            }
            newKey = oin.readString();
        }
        key = newKey;
    }

    /**
     * Writes all state, to the <b>oout</b> stream param.
     */
    private void writeStateHook(SerializableOutputStream oout) throws IOException {
        if(keyIsStructured) {
            oout.writeSerializable(key);
        } else {
            if(key instanceof String) {
                // This test must match the reader's, or the reader takes the key-type int as
                // string data.
                if(oout.registrySize() > 21) {
                    oout.writeInt(1);
                }  //1=String key, 0=other key type
                oout.writeString((String) key);
            } else {
                //other key types write no key data: type 0, or a null string where no type is written
                if(oout.registrySize() > 21) oout.writeInt(0);
                else oout.writeString(null);
            }
        }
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
     * Copies the state from this MapEntry into another MapEntry.
     */
    protected void copyInto(MapEntry arg1) {
        super.copyStateTo(arg1);
        arg1.keyIsStructured = keyIsStructured;
        arg1.key = key;
        arg1.value = value;
    }

    /**
     * Resets all state, using data from the <b>din</b> stream param.
     */
    public void readFrom(TransferObjectInputStream din) throws IOException {
        super.readFrom(din);
        // Read first because resetState() branches on it; the order boolean, value, key must match
        // writeTo().
        keyIsStructured = din.readBoolean();
        value = (TransferObject) din.readCustomObject();
        resetState(din);
    }

    /**
     * Writes all state to the <b>dout</b> stream param.
     */
    public void writeTo(final SerializableOutputStream dout) throws java.io.IOException {
        super.writeTo(dout);
        dout.writeBoolean(keyIsStructured);
        dout.writeSerializable(value);
        writeStateHook(dout);
    }

    /**
     * Replaces the key and value of this entry by their difference to those of <b>arg1</b>.
     */
    protected void subtractFrom(DiffableObject arg1) {
        MapEntry that = (MapEntry) arg1;
        // This entry's flag decides the branch for both keys, so both entries are expected to have
        // the same key kind.
        key = keyIsStructured ? addValues((TransferObject) key, (TransferObject) that.key) : addKeys(key, that.key);
        value = addValues(value, that.value);
    }

    /**
     * Merges the key and value of <b>arg1</b> into this entry.
     */
    protected void addTo(DiffableObject arg1) {
        MapEntry that = (MapEntry) arg1;
        key = keyIsStructured ? subtractValues((TransferObject) key, (TransferObject) that.key) : subtractKeys(key, that.key);
        value = subtractValues(value, that.value);
    }

    /**
     * Returns a new MapEntry instance containing identical properties as this MapEntry.
     */
    public Object clone() {
        // Only structured keys are cloned; other keys are shared. The copy is built through the
        // constructor, not super.clone(), so only key and value are carried and the flag is
        // derived again from the key.
        Object copyKey = key == null ? null : (keyIsStructured ? ((TransferObject) key).clone() : key);
        TransferObject copyValue = value == null ? null : (TransferObject) value.clone();
        return new MapEntry(copyKey, copyValue);
    }


    /**
     * Compares key and value with those of another MapEntry.
     */
    public boolean equals(Object oArg) {
        if(this == oArg) return true;
        if(oArg == null || getClass() != oArg.getClass()) return false;

        MapEntry that = (MapEntry) oArg;

        // keyIsStructured is not compared; key and value alone decide equality.
        if(key != null ? !key.equals(that.key) : that.key != null) return false;
        if(value != null ? !value.equals(that.value) : that.value != null) return false;

        return true;
    }

    /**
     * Converts this MapEntry into a hashcode equivalent.
     */
    public int hashCode() {
        int result;
        result = (key != null ? key.hashCode() : 0);
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    public boolean markReadOnly() {
        if(super.markReadOnly()) {
            // Only a TransferObject key can be frozen; other keys are left alone.
            if(key != null && keyIsStructured) {
                ((TransferObject) key).markReadOnly();
            }
            if(value != null) {
                value.markReadOnly();
            }
            return true;
        } else {
            return false;
        }
    }

    protected Object createInstance() {
        MapEntry tce = new MapEntry();
        copyInto(tce);
        return tce;
    }

    /**
     * Returns a string representation of this <b>MapEntry</b> object.
     */
    public String toString() {
        return new StringBuffer().append('[').append(key).append(',').append(value).append(']').toString();
    }
}
