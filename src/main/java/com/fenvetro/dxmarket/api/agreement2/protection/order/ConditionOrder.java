/*
 * Holds the protection order chosen in an order editor: a symbol, a price type, a level, a value
 * and a direction. Unlike the agreement types, it has setters, and each one calls checkWritable
 * first, so a frozen instance such as EMPTY does not take the change. Serialization from protocol
 * 87 writes the fields in the order symbol, type, level, value, direction, and readFrom reads them
 * back in that order. createInstance gives a writable copy that shares the type object.
 */
package com.fenvetro.dxmarket.api.agreement2.protection.order;

import com.fenvetro.dxmarket.model.alert.price.PriceType;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObject;
import com.fenvetro.mobtr.api.TransferObjectInputStream;

import java.io.IOException;
import java.io.InvalidObjectException;

/**
 * The protection order chosen in an order editor: the symbol it watches, its price type and level, its
 * price value and its direction (1 buy, -1 sell). EMPTY means no protection.
 */
public class ConditionOrder extends TransferObject implements ElementContainer {
    public static final ConditionOrder EMPTY = new ConditionOrder();
    static { EMPTY.markReadOnly(); }

    /**
     * Empty string rather than null, since setSymbol refuses null and toString concatenates the
     * field directly.
     */
    private String symbol = "";
    private PriceType type = PriceType.DEFAULT;
    private int level = 0;
    private long value = 0;
    /**
     * Starts at 0, which matches neither 1 nor -1; setDirection accepts any int without a range
     * check.
     */
    private int direction = 0;

    protected void copyTo(ConditionOrder dest) {
        super.copyFrom(dest);
        dest.symbol = symbol;
        dest.type = type;
        dest.level = level;
        dest.value = value;
        dest.direction = direction;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        // getFactoryCount() stands for the protocol version; below 87 InvalidObjectException is
        // thrown before anything is read.
        int protocol = in.getFactoryCount();
        if (protocol < 87)
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        super.readFrom(in);
        // symbol is read with readString and value with readLong, mirroring writeString and
        // writeLong in writeTo.
        symbol = in.readString();
        type = (PriceType) in.readCustomObject();
        level = in.readInt();
        value = in.readLong();
        direction = in.readInt();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        int protocol = out.registrySize();
        if (protocol < 87)
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        super.writeTo(out);
        out.writeString(symbol);
        out.writeSerializable(type);
        out.writeInt(level);
        out.writeLong(value);
        out.writeInt(direction);
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        // checkWritable runs before the null check and the assignment, so the field is left
        // untouched when either check fails.
        checkWritable();
        requireNonNull(symbol);
        this.symbol = symbol;
    }

    public PriceType getType() {
        return type;
    }

    public void setType(PriceType type) {
        checkWritable();
        requireNonNull(type);
        this.type = type;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        checkWritable();
        // Any int is stored, including negatives; no bounds are enforced here.
        this.level = level;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        checkWritable();
        this.value = value;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        checkWritable();
        // The values 1 and -1 are not enforced; 0 and any other int are stored as given.
        this.direction = direction;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o))
            return false;
        ConditionOrder other = (ConditionOrder) o;
        if (symbol != null ? !symbol.equals(other.symbol) : other.symbol != null)
            return false;
        if (type != null ? !type.equals(other.type) : other.type != null)
            return false;
        if (level != other.level)
            return false;
        if (value != other.value)
            return false;
        if (direction != other.direction)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        int c = super.hashCode();
        c = 31 * c + (symbol != null ? symbol.hashCode() : 0);
        c = 31 * c + (type != null ? type.hashCode() : 0);
        c = 31 * c + level;
        // The cast keeps the low 32 bits of value. For example, 0x1_0000_0005 contributes 5, the
        // same as 5 itself, while equals still tells the two apart.
        c = 31 * c + (int) value;
        c = 31 * c + direction;
        return c;
    }

    @Override
    public boolean markReadOnly() {
        // Only the type is an object that can be frozen; the symbol is a String and the other
        // fields are primitives.
        if (super.markReadOnly()) {
            type.markReadOnly();
            return true;
        }
        return false;
    }

    @Override
    protected Object createInstance() {
        ConditionOrder copy = new ConditionOrder();
        copyTo(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "ConditionOrder{" +
            "symbol=" + symbol + ", " +
            "type=" + String.valueOf(type) + ", " +
            "level=" + level + ", " +
            "value=" + value + ", " +
            "direction=" + direction + ", " +
            super.toString() +
        "}";
    }
}
