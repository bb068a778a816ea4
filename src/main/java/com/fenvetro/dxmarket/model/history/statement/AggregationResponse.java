/*
 * Carries the answer to an AggregationRequest: the request it answers, a list of statement data
 * and a long start time, on top of the UpdateResponse base state. The request field is both the
 * change that getChange returns and the object that getUpdatedRequest swaps for a writable copy.
 * getResult wraps the data list in an AggregationResult so a listener can walk its entries.
 * Copying, serialization, diffs and equality take the base state first, then request, data and
 * startTime in that order.
 */
package com.fenvetro.dxmarket.model.history.statement;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;
import com.fenvetro.mobtr.api.UpdateResponse;

import java.io.IOException;

/**
 * The statement data that an AggregationRequest asked for, and the time that the statement
 * starts at, the earliest start that can be asked for.
 */
public class AggregationResponse extends UpdateResponse implements ElementContainer {
    public static final AggregationResponse DEFAULT = new AggregationResponse();

    static {
        DEFAULT.markReadOnly();
    }

    /**
     * Starts as the frozen AggregationRequest.DEFAULT, so a fresh response reports that empty
     * request from getChange until the field is replaced.
     */
    private AggregationRequest request = AggregationRequest.DEFAULT;
    private ElementList data = ElementList.EMPTY_LIST;
    /**
     * Zero until readFrom, copyInto or a diff sets it; the class has no setter for it.
     */
    private long startTime;

    public AggregationResponse() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(AggregationResponse copy) {
        super.copyFrom(copy);
        copy.request = request;
        copy.data = data;
        copy.startTime = startTime;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // The order here must match writeTo field for field.
        request = (AggregationRequest) in.readCustomObject();
        data = (ElementList) in.readCustomObject();
        startTime = in.readLong();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(request);
        out.writeSerializable(data);
        out.writeLong(startTime);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        AggregationResponse other = (AggregationResponse) diff;
        request = (AggregationRequest) TransferObjects.difference(request, other.request);
        data = (ElementList) TransferObjects.difference(data, other.data);
        // The long startTime goes through TransferObjects.subtract here and TransferObjects.add in
        // addTo, while the two object fields use difference and coalesce.
        startTime = TransferObjects.subtract(startTime, other.startTime);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        AggregationResponse other = (AggregationResponse) diff;
        request = (AggregationRequest) TransferObjects.coalesce(request, other.request);
        data = (ElementList) TransferObjects.coalesce(data, other.data);
        startTime = TransferObjects.add(startTime, other.startTime);
    }

    @Override
    public ChangeRequest getChange() {
        return request;
    }

    @Override
    public ChangeRequest getUpdatedRequest() {
        // Runs before the swap, so the request field is only replaced on a response that gets past
        // checkWritable.
        checkWritable();
        // The writable copy replaces the field, so edits through it show up in getChange().
        request = (AggregationRequest) request.writableCopy();
        return request;
    }

    public ElementList getData() {
        return data;
    }

    public AggregationResult getResult() {
        // Each call makes a new wrapper around the list held at that moment; if readFrom or a diff
        // later replaces the data field, results made before that keep the old list.
        return new AggregationResult(data);
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * The same shared empty response as DEFAULT, the value that screens show before the first
     * statement arrives.
     */
    public static final AggregationResponse EMPTY = DEFAULT;

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        AggregationResponse that = (AggregationResponse) o;
        if (request != null ? !request.equals(that.request) : that.request != null) return false;
        if (data != null ? !data.equals(that.data) : that.data != null) return false;
        if (startTime != that.startTime) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (request != null ? request.hashCode() : 0);
        result = 31 * result + (data != null ? data.hashCode() : 0);
        // The same 64-bit fold as for the request times: startTime = 4294967297 contributes 1 XOR
        // 1 = 0.
        result = 31 * result + (int) (startTime ^ (startTime >>> 32));
        return result;
    }

    @Override
    public boolean markReadOnly() {
        if (!super.markReadOnly()) return false;
        // The request and the data list are frozen only when the base markReadOnly returns true;
        // startTime is a long and needs nothing.
        request.markReadOnly();
        data.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        AggregationResponse copy = new AggregationResponse();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "AggregationResponse{" + "request=" + request + ", " + "data=" + data + ", " + "startTime=" + startTime + ", " + super.toString() + "}";
    }
}
