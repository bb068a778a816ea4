/*
 * Carries the order editor's search state, a symbol and an order entry type, on top of the state
 * that SearchContext holds. A new instance starts writable, with an empty symbol and
 * OrderEntryTypeTO.DEFAULT. A shared DEFAULT is marked read-only at class load and returned by
 * emptyInstance. createInstance builds copies through copyTo. readFrom and writeTo move the two
 * fields after the superclass state in one fixed order, and subtractFrom and addTo apply
 * TransferObjects.difference and coalesce field by field against a base of the same class.
 */
package com.fenvetro.dxmarket.search;

import com.fenvetro.dxmarket.agreement2.OrderEntryTypeTO;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

/**
 * Search context for the order editor.
 */
public class SearchOrderEditorContext extends SearchContext implements ElementContainer {

    /**
     * Marked read-only in the static block below before any caller can reach it, so every
     * emptyInstance call returns this one object.
     */
    private static final SearchOrderEditorContext DEFAULT = new SearchOrderEditorContext();

    static {
        DEFAULT.markReadOnly();
    }

    private String symbol = "";
    private OrderEntryTypeTO orderEntryType = OrderEntryTypeTO.DEFAULT;

    /**
     * Returns default instance.
     */
    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Shallow copy: after super.copyTo handles the inherited state, the copy and the source hold
     * the same orderEntryType object.
     */
    protected void copyTo(SearchOrderEditorContext copy) {
        super.copyTo(copy);
        copy.symbol = symbol;
        copy.orderEntryType = orderEntryType;
    }

    /**
     * Sets order entry type for the order editor context.
     */
    public void setOrderEntryType(OrderEntryTypeTO orderEntryType) {
        // The writable check runs before the null check, so a read-only instance rejects the call
        // before the argument is looked at; refusing null matters because markReadOnly
        // dereferences this field without a check.
        checkWritable();
        requireNonNull(orderEntryType);
        this.orderEntryType = orderEntryType;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        int version = in.getFactoryCount();
        // The version comes from getFactoryCount on the input stream; anything below 74, for
        // example 73, throws InvalidObjectException before any state is read.
        if (version < 74) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        }
        // The order is superclass state, then orderEntryType, then symbol; it must match writeTo
        // exactly, or each value would be read from the wrong position.
        super.readFrom(in);
        orderEntryType = (OrderEntryTypeTO) in.readCustomObject();
        symbol = in.readString();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        int version = out.registrySize();
        // Same cutoff of 74 as readFrom, but here the version comes from registrySize on the
        // output stream.
        if (version < 74) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        }
        super.writeTo(out);
        out.writeSerializable(orderEntryType);
        out.writeString(symbol);
    }

    @Override
    protected void subtractFrom(DiffableObject base) {
        // The cast requires base to be a SearchOrderEditorContext; any other type throws
        // ClassCastException, after super.subtractFrom has already run.
        super.subtractFrom(base);
        SearchOrderEditorContext to = (SearchOrderEditorContext) base;
        orderEntryType = (OrderEntryTypeTO) TransferObjects.difference(orderEntryType, to.orderEntryType);
        symbol = (String) TransferObjects.difference(symbol, to.symbol);
    }

    /**
     * Sets the symbol.
     */
    public void setSymbol(String symbol) {
        checkWritable();
        requireNonNull(symbol);
        this.symbol = symbol;
    }

    @Override
    protected void addTo(DiffableObject base) {
        // Mirrors subtractFrom field by field, using coalesce instead of difference against the
        // base's values.
        super.addTo(base);
        SearchOrderEditorContext to = (SearchOrderEditorContext) base;
        orderEntryType = (OrderEntryTypeTO) TransferObjects.coalesce(orderEntryType, to.orderEntryType);
        symbol = (String) TransferObjects.coalesce(symbol, to.symbol);
    }

    /**
     * Compares two objects.
     *
     * @param otherObject Object to compare to.
     * @return <code>true</code> if objects are identical or <code>false</code> otherwise.
     */
    @Override
    public boolean equals(Object otherObject) {
        if (!super.equals(otherObject)) {
            return false;
        }
        SearchOrderEditorContext other = (SearchOrderEditorContext) otherObject;
        // Null-safe comparison: two null fields count as equal, while one null and one non-null do
        // not.
        if (orderEntryType != null ? !orderEntryType.equals(other.orderEntryType) : other.orderEntryType != null) return false;
        if (symbol != null ? !symbol.equals(other.symbol) : other.symbol != null) return false;
        return true;
    }

    /**
     * Calculates hash code.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        // A 31-based fold: with super hash h, type hash a and symbol hash b, the result is 961h +
        // 31a + b, and int overflow wraps.
        result = 31 * result + (orderEntryType != null ? orderEntryType.hashCode() : 0);
        result = 31 * result + (symbol != null ? symbol.hashCode() : 0);
        return result;
    }

    @Override
    public boolean markReadOnly() {
        // If the superclass reports false, the nested order entry type is left as it is.
        if (!super.markReadOnly()) {
            return false;
        }
        orderEntryType.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        // The fresh instance starts from the field defaults, and copyTo then overwrites every
        // field, the inherited ones included.
        SearchOrderEditorContext copy = new SearchOrderEditorContext();
        copyTo(copy);
        return copy;
    }

    @Override
    public String toString() {
        // Produces text such as SearchOrderEditorContextTO{orderEntryTypeTO=..., symbol=ABC,
        // followed by the superclass text and a closing brace.
        return new StringBuffer()
                .append("SearchOrderEditorContextTO{")
                .append("orderEntryTypeTO").append('=').append(String.valueOf(orderEntryType)).append(", ")
                .append("symbol").append('=').append(String.valueOf(symbol)).append(", ")
                .append(super.toString())
                .append("}")
                .toString();
    }

}
