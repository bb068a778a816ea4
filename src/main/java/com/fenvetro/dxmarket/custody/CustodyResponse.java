/*
 * Carries the answer to a CustodyRequest: the request it answers, a list of custodies, error
 * information, a pending flag and a minimum start timestamp. The constructor sets the nested
 * fields to shared defaults, and copies share nested objects by reference. getChange returns the
 * held request, getUpdatedRequest replaces it with a writable copy, and markReadOnly passes
 * read-only marking to the list, the error and the request. Streaming starts at protocol version
 * 83, with minStartTimestamp added at 85.
 */
package com.fenvetro.dxmarket.custody;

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
import java.io.InvalidObjectException;

public class CustodyResponse extends UpdateResponse implements ElementContainer {
    public static final CustodyResponse DEFAULT = new CustodyResponse();

    static {
        DEFAULT.markReadOnly();
    }

    private CustodyRequest request;
    private ElementList custodies;
    private ErrorInfo error;
    private boolean isPending;
    private long minStartTimestamp;

    /**
     * isPending is set to false explicitly, the same as its default, and minStartTimestamp stays
     * at 0.
     */
    public CustodyResponse() {
        request = CustodyRequest.DEFAULT;
        custodies = ElementList.EMPTY_LIST;
        error = ErrorInfo.INSTANCE;
        isPending = false;
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyTo(CustodyResponse target) {
        super.copyFrom(target);
        target.request = request;
        // The custody list, error and request are shared with target, not duplicated.
        target.custodies = custodies;
        target.error = error;
        target.isPending = isPending;
        target.minStartTimestamp = minStartTimestamp;
    }

    @Override
    public void readFrom(TransferObjectInputStream in__) throws IOException {
        int version = in__.getFactoryCount();
        if (version < 83) throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        super.readFrom(in__);
        // Read order is custodies, error, isPending, then minStartTimestamp if present, then
        // request. writeTo mirrors it with the same version test.
        custodies = (ElementList)in__.readCustomObject();
        error = (ErrorInfo)in__.readCustomObject();
        isPending = in__.readBoolean();
        // Streams older than version 85 lack minStartTimestamp, so the field keeps its current
        // value, which is 0 on a new response.
        if (version >= 85)
            minStartTimestamp = in__.readLong();
        request = (CustodyRequest)in__.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream out__) throws IOException {
        int version = out__.registrySize();
        if (version < 83) throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        super.writeTo(out__);
        out__.writeSerializable(custodies);
        out__.writeSerializable(error);
        out__.writeBoolean(isPending);
        // Same cut-off of 85 as readFrom. At version 84 both sides skip the long, and the request
        // follows the boolean directly.
        if (version >= 85)
            out__.writeLong(minStartTimestamp);
        out__.writeSerializable(request);
    }

    @Override
    protected void subtractFrom(DiffableObject except__) {
        super.subtractFrom(except__);
        CustodyResponse exceptType__ = (CustodyResponse)except__;
        // The list, error, timestamp and request are combined with except__; isPending is not part
        // of this step and keeps its value.
        custodies = (ElementList)TransferObjects.difference(custodies, exceptType__.custodies);
        error = (ErrorInfo)TransferObjects.difference(error, exceptType__.error);
        minStartTimestamp = TransferObjects.subtract(minStartTimestamp, exceptType__.minStartTimestamp);
        request = (CustodyRequest)TransferObjects.difference(request, exceptType__.request);
    }

    @Override
    protected void addTo(DiffableObject target__) {
        super.addTo(target__);
        CustodyResponse targetType__ = (CustodyResponse)target__;
        custodies = (ElementList)TransferObjects.coalesce(custodies, targetType__.custodies);
        error = (ErrorInfo)TransferObjects.coalesce(error, targetType__.error);
        // minStartTimestamp is combined with add, while the object fields use coalesce.
        minStartTimestamp = TransferObjects.add(minStartTimestamp, targetType__.minStartTimestamp);
        request = (CustodyRequest)TransferObjects.coalesce(request, targetType__.request);
    }

    @Override
    public ChangeRequest getChange() {
        return request;
    }

    public long getMinStartTimestamp() {
        // The value comes only from readFrom, copyTo, subtractFrom or addTo; there is no setter.
        return minStartTimestamp;
    }

    @Override
    public ChangeRequest getUpdatedRequest() {
        // The writable check runs before request is touched. Afterwards the field and the return
        // value are the same object, so edits made through it show in this response.
        checkWritable();
        request = (CustodyRequest)request.writableCopy();
        return request;
    }

    @Override
    public boolean markReadOnly() {
        // The three nested objects are marked only when super.markReadOnly() returns true. They
        // are called without null checks, so none of them may be null at this point.
        if (super.markReadOnly()) {
            custodies.markReadOnly();
            error.markReadOnly();
            request.markReadOnly();
            return true;
        }
        return false;
    }

    @Override
    public boolean equals(Object o_) {
        if (!super.equals(o_)) return false;
        // If super.equals accepts an object of another class, this cast throws ClassCastException.
        CustodyResponse other_ = (CustodyResponse)o_;
        if (custodies != null ? !custodies.equals(other_.custodies) : other_.custodies != null) return false;
        if (error != null ? !error.equals(other_.error) : other_.error != null) return false;
        if (isPending != other_.isPending) return false;
        if (minStartTimestamp != other_.minStartTimestamp) return false;
        if (request != null ? !request.equals(other_.request) : other_.request != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int hash_ = super.hashCode();
        hash_ *= 31;
        hash_ += custodies != null ? custodies.hashCode() : 0;
        hash_ *= 31;
        hash_ += error != null ? error.hashCode() : 0;
        hash_ *= 31;
        hash_ += isPending ? 1 : 0;
        hash_ *= 31;
        // The int cast drops the high 32 bits. For example, a minStartTimestamp of 4294967296
        // (2^32) adds the same amount as 0.
        hash_ += (int) minStartTimestamp;
        hash_ *= 31;
        hash_ += request != null ? request.hashCode() : 0;
        return hash_;
    }

    @Override
    protected Object createInstance() {
        CustodyResponse instance__ = new CustodyResponse();
        copyTo(instance__);
        return instance__;
    }

    @Override
    public String toString() {
        // Fields are listed alphabetically, matching the stream order, with the nested objects
        // rendered through their own toString.
        return "CustodyResponseTO{" + "custodies=" + custodies + ", " + "error=" + error + ", " + "isPending=" + isPending + ", " + "minStartTimestamp=" + minStartTimestamp + ", " + "request=" + request + ", " + super.toString() + "}";
    }
}
