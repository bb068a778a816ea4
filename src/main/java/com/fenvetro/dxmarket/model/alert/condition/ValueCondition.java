/*
 * Mutable value object pairing a ConditionType with a long value, backed by a frozen DEFAULT used
 * as its empty instance. Serialization writes type then value and reads them back in the same
 * order. subtractFrom and addTo convert the object to and from a difference against another
 * instance, field by field. Both setters call checkWritable, and setType also rejects null.
 */
package com.fenvetro.dxmarket.model.alert.condition;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * The value side of an alert condition: the target price (a compressed decimal) the operand is
 * compared with.
 */
public class ValueCondition extends DiffableObject implements ElementContainer {
    public static final ValueCondition DEFAULT = new ValueCondition();

    static {
        DEFAULT.markReadOnly();
    }

    private ConditionType type = ConditionType.DEFAULT;
    /**
     * A raw long with no scale applied in this class. It starts at 0, the value DEFAULT also
     * carries.
     */
    private long value;

    public ValueCondition() {
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Copies the inherited state first, then the type reference and the value into target.
     */
    protected void copyTo(ValueCondition target) {
        super.copyStateTo(target);
        target.type = type;
        target.value = value;
    }

    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        type = (ConditionType) in.readCustomObject();
        value = in.readLong();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(type);
        out.writeLong(value);
    }

    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        ValueCondition that = (ValueCondition) other;
        type = (ConditionType) TransferObjects.difference(type, that.type);
        // value goes through TransferObjects.subtract and type through difference. addTo uses add
        // and coalesce on the same fields in the same order.
        value = TransferObjects.subtract(value, that.value);
    }

    protected void addTo(DiffableObject other) {
        super.addTo(other);
        ValueCondition that = (ValueCondition) other;
        type = (ConditionType) TransferObjects.coalesce(type, that.type);
        value = TransferObjects.add(value, that.value);
    }

    public long getValue() {
        return value;
    }

    public void setType(ConditionType type) {
        checkWritable();
        requireNonNull(type);
        this.type = type;
    }

    public void setValue(long value) {
        checkWritable();
        this.value = value;
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) {
            return false;
        }
        ValueCondition that = (ValueCondition) o;
        if (type != null ? !type.equals(that.type) : that.type != null) {
            return false;
        }
        if (value != that.value) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (type != null ? type.hashCode() : 0);
        // Folds the high 32 bits into the low ones before the cast. For example, value 1L<<32
        // contributes 1 rather than 0, because 2^32 xor 1 truncates to 1.
        result = 31 * result + (int) (value ^ (value >>> 32));
        return result;
    }

    public boolean markReadOnly() {
        // Only the type needs freezing, since value is a primitive. Nothing is marked when the
        // inherited call returns false.
        if (super.markReadOnly()) {
            type.markReadOnly();
            return true;
        }
        return false;
    }

    protected Object createInstance() {
        ValueCondition copy = new ValueCondition();
        copyTo(copy);
        return copy;
    }

    public String toString() {
        return "ValueCondition{" + "type=" + type + ", " + "value=" + value + ", " + super.toString() + "}";
    }
}
