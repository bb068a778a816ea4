/*
 * Pairs an int index with a string value and carries both after the DiffableObject base fields.
 * The read-only DEFAULT is the empty instance, and createInstance copies the base state and both
 * fields into a fresh writable object through copyInto. With no setters, the fields change only
 * through readFrom, subtractFrom and addTo. In those, index takes the numeric subtract and add,
 * and value takes difference and coalesce.
 */
package com.fenvetro.dxmarket.model.data;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * A value with its index in a list.
 */
public class IndexedValue extends DiffableObject implements ElementContainer {
    /**
     * Frozen in the static block just below; it holds index 0 and the empty string.
     */
    public static final IndexedValue DEFAULT = new IndexedValue();

    static {
        DEFAULT.markReadOnly();
    }

    private int index;
    private String value = "";

    public IndexedValue() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(IndexedValue copy) {
        super.copyStateTo(copy);
        copy.index = index;
        copy.value = value;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // The order here must match writeTo field for field.
        index = in.readInt();
        value = in.readString();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        // Index first, then value, the order readFrom reads them in; swapping them on one side
        // only would misread both.
        out.writeInt(index);
        out.writeString(value);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        IndexedValue other = (IndexedValue) diff;
        // index is an int, so it goes through the numeric subtract, and addTo uses the numeric add
        // for it.
        index = TransferObjects.subtract(index, other.index);
        value = (String) TransferObjects.difference(value, other.value);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        IndexedValue other = (IndexedValue) diff;
        index = TransferObjects.add(index, other.index);
        value = (String) TransferObjects.coalesce(value, other.value);
    }

    public int getIndex() {
        return index;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        IndexedValue that = (IndexedValue) o;
        if (index != that.index) return false;
        if (value != null ? !value.equals(that.value) : that.value != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Example: index 2 and an empty value give 31 * (31 * base + 2) + 0, since the empty
        // string hashes to 0.
        result = 31 * result + index;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    @Override
    protected Object createInstance() {
        IndexedValue copy = new IndexedValue();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "IndexedValue{" + "index=" + index + ", " + "value=" + value + ", " + super.toString() + "}";
    }
}
