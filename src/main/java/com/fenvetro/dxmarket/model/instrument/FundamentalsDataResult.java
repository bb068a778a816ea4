/*
 * Holds the fundamentals for one symbol as a list of values, as a diffable object that can be
 * copied, serialized, diffed and frozen. It has getters only, so its fields change only through
 * readFrom, copyInto on a new instance, or the diff steps. Each of those steps handles the
 * DiffableObject base state first, then symbol, then values.
 */
package com.fenvetro.dxmarket.model.instrument;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * The fundamentals of one instrument, by its symbol, as name and value pairs, a list of KeyValueTO.
 */
public class FundamentalsDataResult extends DiffableObject implements ElementContainer {
    public static final FundamentalsDataResult DEFAULT = new FundamentalsDataResult();

    static {
        DEFAULT.markReadOnly();
    }

    /**
     * Starts non-null, so equals and hashCode take the String branch for a fresh instance.
     */
    private String symbol = "";
    private ElementList values = ElementList.EMPTY_LIST;

    public FundamentalsDataResult() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(FundamentalsDataResult copy) {
        // The base state is handed over through copyStateTo; the copy then gets the same symbol
        // string and values list by reference.
        super.copyStateTo(copy);
        copy.symbol = symbol;
        copy.values = values;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // The order here must match writeTo field for field.
        symbol = in.readString();
        // Read as an ElementList right after the symbol string; the cast fails if another type
        // sits at that point.
        values = (ElementList) in.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeString(symbol);
        out.writeSerializable(values);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        FundamentalsDataResult other = (FundamentalsDataResult) diff;
        // The String symbol goes through the same difference and coalesce calls as the list, with
        // the result cast back to String.
        symbol = (String) TransferObjects.difference(symbol, other.symbol);
        values = (ElementList) TransferObjects.difference(values, other.values);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        FundamentalsDataResult other = (FundamentalsDataResult) diff;
        symbol = (String) TransferObjects.coalesce(symbol, other.symbol);
        values = (ElementList) TransferObjects.coalesce(values, other.values);
    }

    public String getSymbol() {
        return symbol;
    }

    public ElementList getValues() {
        return values;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        FundamentalsDataResult that = (FundamentalsDataResult) o;
        if (symbol != null ? !symbol.equals(that.symbol) : that.symbol != null) return false;
        if (values != null ? !values.equals(that.values) : that.values != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Mixes in symbol before values, the order in which equals compares them.
        result = 31 * result + (symbol != null ? symbol.hashCode() : 0);
        result = 31 * result + (values != null ? values.hashCode() : 0);
        return result;
    }

    @Override
    public boolean markReadOnly() {
        // Only values is frozen, on the call where the base markReadOnly returns true; the String
        // symbol cannot be changed in place.
        if (!super.markReadOnly()) return false;
        values.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        FundamentalsDataResult copy = new FundamentalsDataResult();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "FundamentalsDataResult{" + "symbol=" + symbol + ", " + "values=" + values + ", " + super.toString() + "}";
    }
}
