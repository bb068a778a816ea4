/*
 * Carries the answer to an aggregated orders request: the accounts, the orders per account, an
 * error text and an error object, a submission code, and the request itself, which getChange and
 * getUpdatedRequest expose. Serialization depends on a protocol version taken from the stream, so
 * fields introduced at a later version are written and read only when the version reaches that
 * threshold. DEFAULT is a frozen empty response returned by emptyInstance. New instances start
 * from shared defaults, and createInstance copies field references into a fresh object.
 */
package com.fenvetro.dxmarket.orderissue;

import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;
import com.fenvetro.mobtr.api.UpdateResponse;

import java.io.IOException;

public final class OrdersResponse extends UpdateResponse implements ElementContainer {

    /**
     * Marked read-only in the static block right after construction, and emptyInstance hands out
     * this one object to every caller.
     */
    public final static OrdersResponse DEFAULT = new OrdersResponse();
    static {
        DEFAULT.markReadOnly();
    }

    private AggregateOrdersRequest request = AggregateOrdersRequest.defaultInstance;

    private ElementList accounts = ElementList.EMPTY_LIST;
    private ElementList orders = ElementList.EMPTY_LIST;
    private String error = "";
    private ErrorInfo errorTO = ErrorInfo.INSTANCE;
    private String submissionCode = "";

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    public OrdersResponse() {

    }

    protected void copyTo(OrdersResponse resp) {
        super.copyFrom(resp);
        resp.request = this.request;
        resp.accounts = this.accounts;
        resp.orders = this.orders;
        resp.error = this.error;
        resp.errorTO = this.errorTO;
        resp.submissionCode = this.submissionCode;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        // The version is taken before super.readFrom consumes anything, and writeTo uses the same
        // thresholds, so reader and writer agree on which fields are present. For example, at
        // version 40, accounts is read but errorTO is not, so errorTO keeps ErrorInfo.INSTANCE.
        // Below 9, accounts also stays ElementList.EMPTY_LIST.
        int protocolVersion = in.getFactoryCount();
        super.readFrom(in);
        if (protocolVersion >= 9) {
            accounts = (ElementList) in.readCustomObject();
        }
        error = in.readString();
        if (protocolVersion >= 61) {
            errorTO = (ErrorInfo) in.readCustomObject();
        }
        // The read order here (error, errorTO, orders, request, submissionCode) must match writeTo
        // exactly.
        orders = (ElementList) in.readCustomObject();
        request = (AggregateOrdersRequest) in.readCustomObject();
        submissionCode = in.readString();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        // Uses the same thresholds as readFrom. At version 8, neither accounts nor errorTO is
        // written, so a reader at that version skips both.
        int protocolVersion = out.registrySize();
        super.writeTo(out);
        if (protocolVersion >= 9) {
            out.writeSerializable(accounts);
        }
        out.writeString(error);
        if (protocolVersion >= 61) {
            out.writeSerializable(errorTO);
        }
        out.writeSerializable(orders);
        out.writeSerializable(request);
        out.writeString(submissionCode);
    }

    @Override
    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        OrdersResponse o = (OrdersResponse) other;
        this.accounts = (ElementList) TransferObjects.difference(this.accounts, o.accounts);
        // Each field, including the two strings, becomes TransferObjects.difference of this value
        // and other's value; addTo mirrors this with coalesce.
        this.error = (String) TransferObjects.difference(this.error, o.error);
        this.errorTO = (ErrorInfo) TransferObjects.difference(this.errorTO, o.errorTO);
        this.orders = (ElementList) TransferObjects.difference(this.orders, o.orders);
        this.request = (AggregateOrdersRequest) TransferObjects.difference(this.request, o.request);
        this.submissionCode = (String) TransferObjects.difference(this.submissionCode, o.submissionCode);
    }

    @Override
    public ChangeRequest getChange() {
        // The embedded request is the change this response answers. It is returned as is, without
        // the writable copy that getUpdatedRequest makes.
        return request;
    }

    @Override
    protected void addTo(DiffableObject other) {
        super.addTo(other);
        OrdersResponse o = (OrdersResponse) other;
        this.accounts = (ElementList) TransferObjects.coalesce(this.accounts, o.accounts);
        this.error = (String) TransferObjects.coalesce(this.error, o.error);
        this.errorTO = (ErrorInfo) TransferObjects.coalesce(this.errorTO, o.errorTO);
        this.orders = (ElementList) TransferObjects.coalesce(this.orders, o.orders);
        this.request = (AggregateOrdersRequest) TransferObjects.coalesce(this.request, o.request);
        this.submissionCode = (String) TransferObjects.coalesce(this.submissionCode, o.submissionCode);
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        OrdersResponse r = (OrdersResponse) o;
        if (!(this.accounts == null ? (r.accounts == null) : this.accounts.equals(r.accounts))) return false;
        if (!(this.error == null ? (r.error == null) : this.error.equals(r.error))) return false;
        if (!(this.errorTO == null ? (r.errorTO == null) : this.errorTO.equals(r.errorTO))) return false;
        if (!(this.orders == null ? (r.orders == null) : this.orders.equals(r.orders))) return false;
        if (!(this.request == null ? (r.request == null) : this.request.equals(r.request))) return false;
        if (!(this.submissionCode == null ? (r.submissionCode == null) : this.submissionCode.equals(r.submissionCode))) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (this.accounts == null ? 0 : this.accounts.hashCode());
        result = 31 * result + (this.error == null ? 0 : this.error.hashCode());
        result = 31 * result + (this.errorTO == null ? 0 : this.errorTO.hashCode());
        result = 31 * result + (this.orders == null ? 0 : this.orders.hashCode());
        result = 31 * result + (this.request == null ? 0 : this.request.hashCode());
        result = 31 * result + (this.submissionCode == null ? 0 : this.submissionCode.hashCode());
        return result;
    }

    /**
     * Replaces the request with a writable copy of it and returns that copy.
     * @return the writable copy of the request.
     */
    @Override
    public ChangeRequest getUpdatedRequest() {
        // Checked first so that a read-only response is never altered by swapping in the copy.
        checkWritable();
        request = (AggregateOrdersRequest) request.writableCopy();
        return request;
    }

    @Override
    public boolean markReadOnly() {
        if (!super.markReadOnly()) {
            return false;
        }
        // The two strings are immutable and need no freezing. The four object fields are frozen
        // only after the superclass reports success.
        accounts.markReadOnly();
        errorTO.markReadOnly();
        orders.markReadOnly();
        request.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        // Builds a fresh response and passes it the field references through copyTo, so the lists
        // and the request are shared with this object.
        OrdersResponse that = new OrdersResponse();
        this.copyTo(that);
        return that;
    }

    @Override
    public String toString() {
        return "OrdersResponseTO{" + "accounts=" + accounts + ", " + "error=" + error + ", " + "errorTO=" + errorTO + ", " + "orders=" + orders + ", " + "request=" + request + ", " + "submissionCode=" + submissionCode + ", " + super.toString() + "}";
    }


    public ElementList getAccounts() {
        return accounts;
    }

    /**
     * One map per account, in the order of getAccounts(): each maps an OrdersGroup to the
     * ElementList of the account's orders in that group.
     */
    public ElementList getOrders() {
        return orders;
    }
}
