/*
 * Carries the condition an order waits on: a symbol, a price, two int sides and an ErrorInfo named
 * type. It fits the copy, serialization and diff scheme shared by the transfer objects. The
 * read-only DEFAULT, also exposed as NONE, is returned by emptyInstance, and createInstance builds
 * a new ConditionOrder that copyInto fills. readFrom and writeTo move dealSide, price, side,
 * symbol and type in that order after the base state. In subtractFrom and addTo the numeric fields
 * use TransferObjects.subtract and add, while symbol and type use difference and coalesce. visit
 * passes the object on to a ConditionOrderHandler.
 */
package com.fenvetro.dxmarket.model.trading.condition.order;

import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * The condition that an order waits for: the price of a symbol reaching a level from one side,
 * with the side of the deal. NONE stands for an order without a condition.
 */
public class ConditionOrder extends DiffableObject implements ElementContainer {
    public static final ConditionOrder DEFAULT = new ConditionOrder();

    static {
        DEFAULT.markReadOnly();
    }

    private int dealSide;
    /**
     * A long, so it goes through readLong and writeLong and is folded into hashCode from both of
     * its 32-bit halves.
     */
    private long price;
    private int side;
    private String symbol = "";
    /**
     * Starts as the shared ErrorInfo.INSTANCE, which markReadOnly then marks read-only along with
     * this object.
     */
    private ErrorInfo type = ErrorInfo.INSTANCE;

    public ConditionOrder() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(ConditionOrder copy) {
        super.copyStateTo(copy);
        copy.dealSide = dealSide;
        copy.price = price;
        copy.side = side;
        copy.symbol = symbol;
        copy.type = type;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // The order here must match writeTo field for field.
        dealSide = in.readInt();
        price = in.readLong();
        side = in.readInt();
        symbol = in.readString();
        type = (ErrorInfo) in.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeInt(dealSide);
        out.writeLong(price);
        out.writeInt(side);
        out.writeString(symbol);
        out.writeSerializable(type);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        ConditionOrder other = (ConditionOrder) diff;
        // Primitive fields go through TransferObjects.subtract and object fields through
        // difference; the base class is handled before any field.
        dealSide = TransferObjects.subtract(dealSide, other.dealSide);
        price = TransferObjects.subtract(price, other.price);
        side = TransferObjects.subtract(side, other.side);
        symbol = (String) TransferObjects.difference(symbol, other.symbol);
        type = (ErrorInfo) TransferObjects.difference(type, other.type);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        ConditionOrder other = (ConditionOrder) diff;
        // Mirrors subtractFrom field for field: add for the three numbers and coalesce for symbol
        // and type.
        dealSide = TransferObjects.add(dealSide, other.dealSide);
        price = TransferObjects.add(price, other.price);
        side = TransferObjects.add(side, other.side);
        symbol = (String) TransferObjects.coalesce(symbol, other.symbol);
        type = (ErrorInfo) TransferObjects.coalesce(type, other.type);
    }

    public int getDealSide() {
        return dealSide;
    }

    public long getPrice() {
        return price;
    }

    public int getSide() {
        return side;
    }

    public String getSymbol() {
        return symbol;
    }

    public ErrorInfo getType() {
        return type;
    }

    /**
     * The shared empty condition, DEFAULT, under the name that the order screens test for.
     */
    public static final ConditionOrder NONE = DEFAULT;

    /**
     * Hands this condition to the handler; NONE is handed on too and the handler skips it.
     */
    public void visit(ConditionOrderHandler handler) {
        // The handler receives this very instance, not a copy.
        handler.write(this);
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        ConditionOrder that = (ConditionOrder) o;
        if (dealSide != that.dealSide) return false;
        if (price != that.price) return false;
        if (side != that.side) return false;
        if (symbol != null ? !symbol.equals(that.symbol) : that.symbol != null) return false;
        if (type != null ? !type.equals(that.type) : that.type != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + dealSide;
        // Folds the long into an int by XOR of its high and low halves: price 2^32 + 3 gives 1 XOR
        // 3 = 2.
        result = 31 * result + (int) (price ^ (price >>> 32));
        result = 31 * result + side;
        result = 31 * result + (symbol != null ? symbol.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }

    @Override
    public boolean markReadOnly() {
        if (!super.markReadOnly()) return false;
        // type is the only field marked here, since the others are primitives or a String; it is
        // skipped when the base call returns false.
        type.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        ConditionOrder copy = new ConditionOrder();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "ConditionOrder{" + "dealSide=" + dealSide + ", " + "price=" + price + ", " + "side=" + side + ", " + "symbol=" + symbol + ", " + "type=" + type + ", " + super.toString() + "}";
    }
}
