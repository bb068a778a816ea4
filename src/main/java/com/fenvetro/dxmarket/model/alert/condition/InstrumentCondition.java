/*
 * Mutable value object holding a symbol, a ConditionType and a PriceType, with a shared read-only
 * DEFAULT that serves as its empty instance. readFrom and writeTo stream the three fields in the
 * same order. subtractFrom and addTo turn an instance into a field-by-field difference against
 * another and back. equals and hashCode cover every field plus the inherited state. Setters call
 * checkWritable and reject null, and markReadOnly freezes the nested enum values together with the
 * object.
 */
package com.fenvetro.dxmarket.model.alert.condition;

import com.fenvetro.dxmarket.model.alert.price.PriceType;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * The operand of an alert condition: the price of one instrument that is watched, its kind and
 * which price is read.
 */
public class InstrumentCondition extends DiffableObject implements ElementContainer {
    /**
     * This shared instance is returned by emptyInstance and is frozen by the static block right
     * after it is created.
     */
    public static final InstrumentCondition DEFAULT = new InstrumentCondition();

    static {
        DEFAULT.markReadOnly();
    }

    /**
     * Fields start at non-null defaults and the setters reject null, so values set through this
     * class are never null.
     */
    private String symbol = "";
    private ConditionType type = ConditionType.DEFAULT;
    private PriceType priceType = PriceType.DEFAULT;

    public InstrumentCondition() {
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Assigns references, so the enum values are shared between source and target rather than
     * duplicated.
     */
    protected void copyTo(InstrumentCondition target) {
        super.copyStateTo(target);
        target.symbol = symbol;
        target.type = type;
        target.priceType = priceType;
    }

    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // Read order is priceType, symbol, type, matching writeTo. Changing one side without the
        // other shifts every later field in the stream.
        priceType = (PriceType) in.readCustomObject();
        symbol = in.readString();
        type = (ConditionType) in.readCustomObject();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(priceType);
        out.writeString(symbol);
        out.writeSerializable(type);
    }

    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        InstrumentCondition that = (InstrumentCondition) other;
        // Each field becomes TransferObjects.difference of its own value and the other's. addTo
        // applies TransferObjects.coalesce to the same fields in the same order.
        priceType = (PriceType) TransferObjects.difference(priceType, that.priceType);
        symbol = (String) TransferObjects.difference(symbol, that.symbol);
        type = (ConditionType) TransferObjects.difference(type, that.type);
    }

    protected void addTo(DiffableObject other) {
        super.addTo(other);
        InstrumentCondition that = (InstrumentCondition) other;
        priceType = (PriceType) TransferObjects.coalesce(priceType, that.priceType);
        symbol = (String) TransferObjects.coalesce(symbol, that.symbol);
        type = (ConditionType) TransferObjects.coalesce(type, that.type);
    }

    public String getSymbol() {
        return symbol;
    }

    public ConditionType getType() {
        return type;
    }

    public PriceType getPriceType() {
        return priceType;
    }

    public void setSymbol(String symbol) {
        checkWritable();
        requireNonNull(symbol);
        this.symbol = symbol;
    }

    public void setType(ConditionType type) {
        checkWritable();
        requireNonNull(type);
        this.type = type;
    }

    public void setPriceType(PriceType priceType) {
        checkWritable();
        requireNonNull(priceType);
        this.priceType = priceType;
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) {
            return false;
        }
        InstrumentCondition that = (InstrumentCondition) o;
        if (priceType != null ? !priceType.equals(that.priceType) : that.priceType != null) {
            return false;
        }
        if (symbol != null ? !symbol.equals(that.symbol) : that.symbol != null) {
            return false;
        }
        if (type != null ? !type.equals(that.type) : that.type != null) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (priceType != null ? priceType.hashCode() : 0);
        result = 31 * result + (symbol != null ? symbol.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }

    public boolean markReadOnly() {
        // Nested values are marked only when the inherited markReadOnly returns true. On false the
        // method returns false and leaves priceType and type as they are; symbol is a String and
        // needs no freezing.
        if (super.markReadOnly()) {
            priceType.markReadOnly();
            type.markReadOnly();
            return true;
        }
        return false;
    }

    protected Object createInstance() {
        InstrumentCondition copy = new InstrumentCondition();
        copyTo(copy);
        return copy;
    }

    public String toString() {
        return "InstrumentCondition{" + "symbol=" + symbol + ", " + "type=" + type + ", " + "priceType=" + priceType + ", " + super.toString() + "}";
    }
}
