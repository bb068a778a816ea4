/*
 * Carries a placed order's condition on a market field of another instrument: a symbol, a price
 * type, a decimals count and a long value. The fields have getters only and are set through
 * readFrom, or through copyTo into the fresh object made by createInstance. readFrom and writeTo
 * require protocol 87 and keep the order symbol, price type, decimals, value. markReadOnly freezes
 * the price type together with the object, and DEFAULT is frozen that way at class load.
 */
package com.fenvetro.dxmarket.api.editor.conditions.template;

import com.fenvetro.dxmarket.model.alert.price.PriceType;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObject;
import com.fenvetro.mobtr.api.TransferObjectInputStream;

import java.io.IOException;
import java.io.InvalidObjectException;

/**
 * The condition of a placed order on a market field of another instrument: the instrument's symbol,
 * the market field (price type) that is watched, the decimals of the value, and the value (a compressed
 * decimal). DEFAULT stands for an order without a condition.
 */
public class OrderEditorMarketFieldConditionTO extends TransferObject implements ElementContainer {
    /**
     * Shared frozen instance with an empty symbol, PriceType.DEFAULT and zero decimals and value.
     */
    public static final OrderEditorMarketFieldConditionTO DEFAULT = new OrderEditorMarketFieldConditionTO();
    static { DEFAULT.markReadOnly(); }

    /**
     * Empty string and PriceType.DEFAULT rather than null, since markReadOnly dereferences
     * marketFieldEnum without a check.
     */
    private String symbol = "";
    private PriceType marketFieldEnum = PriceType.DEFAULT;
    /**
     * Stored as given; nothing here ties decimals to value or checks their range.
     */
    private int decimals = 0;
    private long value = 0;

    protected void copyTo(OrderEditorMarketFieldConditionTO dest) {
        super.copyFrom(dest);
        dest.symbol = symbol;
        dest.marketFieldEnum = marketFieldEnum;
        dest.decimals = decimals;
        dest.value = value;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        // getFactoryCount() gives the protocol version; versions under 87 throw
        // InvalidObjectException before reading.
        int protocol = in.getFactoryCount();
        if (protocol < 87)
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        super.readFrom(in);
        // The read order must match writeTo exactly: readString, custom object, readInt, readLong.
        symbol = in.readString();
        marketFieldEnum = (PriceType) in.readCustomObject();
        decimals = in.readInt();
        value = in.readLong();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        int protocol = out.registrySize();
        if (protocol < 87)
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        super.writeTo(out);
        out.writeString(symbol);
        out.writeSerializable(marketFieldEnum);
        out.writeInt(decimals);
        out.writeLong(value);
    }

    public String getSymbol() {
        return symbol;
    }

    public PriceType getMarketFieldEnum() {
        return marketFieldEnum;
    }

    public int getDecimals() {
        return decimals;
    }

    public long getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o))
            return false;
        OrderEditorMarketFieldConditionTO other = (OrderEditorMarketFieldConditionTO) o;
        if (symbol != null ? !symbol.equals(other.symbol) : other.symbol != null)
            return false;
        if (marketFieldEnum != null ? !marketFieldEnum.equals(other.marketFieldEnum) : other.marketFieldEnum != null)
            return false;
        if (decimals != other.decimals)
            return false;
        if (value != other.value)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        int c = super.hashCode();
        c = 31 * c + (symbol != null ? symbol.hashCode() : 0);
        c = 31 * c + (marketFieldEnum != null ? marketFieldEnum.hashCode() : 0);
        c = 31 * c + decimals;
        // Only the low 32 bits of value enter the hash. For example, 0x2_0000_0003 contributes 3,
        // like 3 itself, though equals separates them.
        c = 31 * c + (int) value;
        return c;
    }

    @Override
    public boolean markReadOnly() {
        // The price type is frozen only when the superclass call returns true.
        if (super.markReadOnly()) {
            marketFieldEnum.markReadOnly();
            return true;
        }
        return false;
    }

    @Override
    protected Object createInstance() {
        OrderEditorMarketFieldConditionTO copy = new OrderEditorMarketFieldConditionTO();
        copyTo(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "OrderEditorMarketFieldConditionTO{" +
            "symbol=" + symbol + ", " +
            "marketFieldEnum=" + String.valueOf(marketFieldEnum) + ", " +
            "decimals=" + decimals + ", " +
            "value=" + value + ", " +
            super.toString() +
        "}";
    }
}
