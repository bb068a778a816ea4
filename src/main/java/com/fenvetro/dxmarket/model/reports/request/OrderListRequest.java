/*
 * Carries a single int sortOrder as a ChangeRequest, read and written after the base request
 * state. A shared read-only DEFAULT is the empty value, and setSortOrder is the only setter,
 * guarded by checkWritable. subtractFrom and addTo pair sortOrder with the same field of another
 * OrderListRequest. isPersistent compares the whole request with DEFAULT.
 */
package com.fenvetro.dxmarket.model.reports.request;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Asks for the details of the report with the given id.
 */
public class OrderListRequest extends ChangeRequest implements ElementContainer {
    /**
     * Also the starting request of ReportDetailsResponse, so a response holds this read-only
     * instance until getUpdatedRequest swaps in a writable copy.
     */
    public static final OrderListRequest DEFAULT = new OrderListRequest();

    static {
        DEFAULT.markReadOnly();
    }

    private int sortOrder;

    public OrderListRequest() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(OrderListRequest copy) {
        super.copyFrom(copy);
        copy.sortOrder = sortOrder;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // With a single field, the only order that matters is that it comes after the base state
        // read by super.readFrom.
        sortOrder = in.readInt();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeInt(sortOrder);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        OrderListRequest other = (OrderListRequest) diff;
        sortOrder = TransferObjects.subtract(sortOrder, other.sortOrder);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        OrderListRequest other = (OrderListRequest) diff;
        sortOrder = TransferObjects.add(sortOrder, other.sortOrder);
    }

    @Override
    public boolean isPersistent() {
        // Returns true only when this request equals DEFAULT, so it turns false once sortOrder or
        // the base state differs from the default.
        return equals(DEFAULT);
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        // checkWritable runs first, so a caller holding DEFAULT, or a response's request that
        // hasn't been replaced yet, should take a writable copy before setting.
        checkWritable();
        this.sortOrder = sortOrder;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        OrderListRequest that = (OrderListRequest) o;
        if (sortOrder != that.sortOrder) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // sortOrder is an int, so it is added to the hash without folding.
        result = 31 * result + sortOrder;
        return result;
    }

    @Override
    protected Object createInstance() {
        OrderListRequest copy = new OrderListRequest();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "OrderListRequest{" + "sortOrder=" + sortOrder + ", " + super.toString() + "}";
    }
}
