/*
 * Adds a market type to OrderDetailsBuilder's values. The type is held as the string that
 * MarketType.getKey returns, not as the enum object. writeTo writes the key with writeString after
 * the builder's fields, and readFrom reads it back at the same point with readString. Deltas diff
 * the key with difference and restore it with coalesce. setType accepts a MarketType but stores
 * only its key.
 */
package com.fenvetro.dxmarket.api.order.entry;

import com.fenvetro.dxmarket.model.agreement.request.OrderDetailsBuilder;
import com.fenvetro.dxmarket.model.orderissue.MarketType;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Entered values of a market order and its market type, sent as the type's key.
 */
public class FixedEntryControl extends OrderDetailsBuilder implements ElementContainer {
    public static final FixedEntryControl DEFAULT = new FixedEntryControl();

    /**
     * Starts at the key of MarketType.normal, so a fresh instance and DEFAULT both carry that key.
     */
    private String marketType = MarketType.normal.getKey();

    static {
        DEFAULT.markReadOnly();
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(FixedEntryControl target) {
        super.copyInto(target);
        target.marketType = marketType;
    }

    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        marketType = in.readString();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeString(marketType);
    }

    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        FixedEntryControl that = (FixedEntryControl) other;
        // The cast back to String holds because difference is given two String values here.
        marketType = (String) TransferObjects.difference(marketType, that.marketType);
    }

    protected void addTo(DiffableObject other) {
        super.addTo(other);
        FixedEntryControl that = (FixedEntryControl) other;
        marketType = (String) TransferObjects.coalesce(marketType, that.marketType);
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        FixedEntryControl that = (FixedEntryControl) o;
        if (marketType != null ? !marketType.equals(that.marketType) : that.marketType != null) return false;
        return true;
    }

    public int hashCode() {
        int result = super.hashCode();
        result = result * 31 + (marketType != null ? marketType.hashCode() : 0);
        return result;
    }

    protected Object createInstance() {
        FixedEntryControl copy = new FixedEntryControl();
        copyInto(copy);
        return copy;
    }

    public String toString() {
        return "FixedEntryControl{" + "marketType=" + marketType + ", " + super.toString() + "}";
    }

    /**
     * After checkWritable, a null type fails with NullPointerException at getKey and leaves the
     * field unchanged.
     */
    public void setType(MarketType type) {
        checkWritable();
        this.marketType = type.getKey();
    }
}
