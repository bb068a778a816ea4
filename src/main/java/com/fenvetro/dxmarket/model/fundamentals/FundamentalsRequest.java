/*
 * Holds a list of items to ask fundamentals for, as a change request that can be copied,
 * serialized, diffed and frozen. Each override runs the ChangeRequest step first and then handles
 * items, so the base state comes before the list on the wire and in diffs. A shared read-only
 * DEFAULT holds the empty list, and setItems runs checkWritable before storing anything.
 */
package com.fenvetro.dxmarket.model.fundamentals;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Asks for the fundamentals of the items, a list of FundamentalsItem.
 */
public class FundamentalsRequest extends ChangeRequest implements ElementContainer {
    /**
     * Marked read-only in the static block below, so callers can share it; emptyInstance returns
     * it and isPersistent compares against it.
     */
    public static final FundamentalsRequest DEFAULT = new FundamentalsRequest();

    static {
        DEFAULT.markReadOnly();
    }

    private ElementList items = ElementList.EMPTY_LIST;

    public FundamentalsRequest() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(FundamentalsRequest copy) {
        super.copyFrom(copy);
        copy.items = items;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // Read right after the base fields, where writeTo puts the list; the cast fails with
        // ClassCastException if the stream holds another type at that point.
        items = (ElementList) in.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(items);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        FundamentalsRequest other = (FundamentalsRequest) diff;
        items = (ElementList) TransferObjects.difference(items, other.items);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        FundamentalsRequest other = (FundamentalsRequest) diff;
        items = (ElementList) TransferObjects.coalesce(items, other.items);
    }

    @Override
    public boolean isPersistent() {
        // True only when this request equals DEFAULT by the equals below, which compares the base
        // state and then the items list.
        return equals(DEFAULT);
    }

    public void setItems(ElementList items) {
        checkWritable();
        // A null list is refused here, so items stays non-null for markReadOnly, which calls
        // items.markReadOnly() with no null check.
        requireNonNull(items);
        this.items = items;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        FundamentalsRequest that = (FundamentalsRequest) o;
        if (items != null ? !items.equals(that.items) : that.items != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (items != null ? items.hashCode() : 0);
        return result;
    }

    @Override
    public boolean markReadOnly() {
        // The items list is frozen only on the call where the base markReadOnly returns true; a
        // false result is passed back and items is left alone.
        if (!super.markReadOnly()) return false;
        items.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        FundamentalsRequest copy = new FundamentalsRequest();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "FundamentalsRequest{" + "items=" + items + ", " + super.toString() + "}";
    }
}
