/*
 * Answer to a BrokerRequestTO, holding the request it answers, a list of brokers, a pending flag
 * and error info, moved over the transfer stream from protocol 83 on. Both directions use the
 * order brokers, error, isPending, request. getChange returns the stored request, while
 * getUpdatedRequest first swaps in a writable copy so a caller can edit it. markReadOnly freezes
 * the brokers list, the error and the request together with the response.
 */
package com.fenvetro.dxmarket.broker;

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

public class BrokerResponseTO extends UpdateResponse implements ElementContainer {
    // static constants
    private static final BrokerResponseTO DEFAULT = new BrokerResponseTO();
    static { DEFAULT.markReadOnly(); }
    
    /**
     * Every object field starts as a shared default object rather than null, so markReadOnly can
     * call each child directly.
     */
    private BrokerRequestTO request = BrokerRequestTO.DEFAULT;
    private ElementList brokers = ElementList.EMPTY_LIST;
    /**
     * Has no setter in this class; only copyTo and readFrom assign it.
     */
    private boolean isPending = false;
    private ErrorInfo error = ErrorInfo.INSTANCE;
    
    /**
     * DEFAULT is private in this class, so code elsewhere reaches it only through this method.
     */
    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }
    
    protected void copyTo(BrokerResponseTO dest) {
        super.copyFrom(dest);
        BrokerResponseTO destObj = (BrokerResponseTO) dest;

        // All four fields are assigned by reference, so the copy shares the request, list and
        // error objects with this response.
        destObj.request = request;
        destObj.brokers = brokers;
        destObj.isPending = isPending;
        destObj.error = error;
    }
    
    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        // Protocol 83
        int protocol = in.getFactoryCount();
        // Responses need protocol 83 or higher; at lower numbers reading stops before
        // super.readFrom runs.
        if (protocol < 83)
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        super.readFrom(in);
        // Read order is brokers, error, isPending, request and must stay identical to writeTo, or
        // later values are read into the wrong fields.
        brokers = (ElementList) in.readCustomObject();
        error = (ErrorInfo) in.readCustomObject();
        isPending = in.readBoolean();
        request = (BrokerRequestTO) in.readCustomObject();
    }
    
    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        // Protocol 83
        int protocol = out.registrySize();
        if (protocol < 83)
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        super.writeTo(out);
        out.writeSerializable(brokers);
        out.writeSerializable(error);
        out.writeSerializable(isPending);
        out.writeSerializable(request);
    }
    
    @Override
    protected void subtractFrom(DiffableObject delta) {
        super.subtractFrom(delta);
        BrokerResponseTO deltaObj = (BrokerResponseTO) delta;
        
        // brokers, error and request are each replaced by TransferObjects.difference of their own
        // value and the delta's; isPending is left as it is.
        brokers = (ElementList) TransferObjects.difference(brokers, deltaObj.brokers);
        error = (ErrorInfo) TransferObjects.difference(error, deltaObj.error);
        request = (BrokerRequestTO) TransferObjects.difference(request, deltaObj.request);
    }
    
    @Override
    public ChangeRequest getChange() {
        // Returns the stored request object itself, which is BrokerRequestTO.DEFAULT until
        // something assigns another one.
        return request;
    }
    
    @Override
    protected void addTo(DiffableObject delta) {
        super.addTo(delta);
        BrokerResponseTO deltaObj = (BrokerResponseTO) delta;
        
        // brokers, error and request are each replaced by TransferObjects.coalesce, the
        // counterpart of subtractFrom.
        brokers = (ElementList) TransferObjects.coalesce(brokers, deltaObj.brokers);
        error = (ErrorInfo) TransferObjects.coalesce(error, deltaObj.error);
        request = (BrokerRequestTO) TransferObjects.coalesce(request, deltaObj.request);
    }
    
    @Override
    public boolean equals(Object o) {
        if (!super.equals(o))
            return false;
        BrokerResponseTO other = (BrokerResponseTO) o;
        // The cast relies on super.equals having returned true for o; the three object fields are
        // compared null-safely.
        if (brokers != null ? !brokers.equals(other.brokers) : other.brokers != null)
            return false;
        if (error != null ? !error.equals(other.error) : other.error != null)
            return false;
        if (isPending != other.isPending)
            return false;
        if (request != null ? !request.equals(other.request) : other.request != null)
            return false;
        return true;
    }
    
    @Override
    public int hashCode() {
        int c = super.hashCode();
        // Folds brokers, error, isPending and request in that order, each step multiplying by 31;
        // isPending adds 1 when true and 0 when false.
        c = 31 * c + (brokers != null ? brokers.hashCode() : 0);
        c = 31 * c + (error != null ? error.hashCode() : 0);
        c = 31 * c + (isPending ? 1 : 0);
        c = 31 * c + (request != null ? request.hashCode() : 0);
        return c;
    }
    
    @Override
    public ChangeRequest getUpdatedRequest() {
        // The writability check comes first because the next line replaces this response's request
        // field.
        checkWritable();
        // The object from writableCopy() is stored before it is returned, so later edits through
        // the returned reference are what getChange returns afterwards.
        request = (BrokerRequestTO) request.writableCopy();
        return request;
    }
    
    @Override
    public boolean markReadOnly() {
        // Children are frozen only when super.markReadOnly() returns true, and that result is
        // passed back so a containing object can follow the same rule.
        if (super.markReadOnly()) {
            // mark all children read-only
            brokers.markReadOnly();
            error.markReadOnly();
            request.markReadOnly();
            return true;
        }
        return false;
    }
    
    @Override
    protected Object createInstance() {
        // Builds a fresh instance and fills it through copyTo, sharing child objects by reference.
        BrokerResponseTO copy = new BrokerResponseTO();
        copyTo(copy);
        return copy;
    }
    
    @Override
    public String toString() {
        return "BrokerResponseTO{" +
            "brokers=" + String.valueOf(brokers) + ", " +
            "error=" + String.valueOf(error) + ", " +
            "isPending=" + isPending + ", " +
            "request=" + String.valueOf(request) + ", " +
            super.toString() +
        "}";
    }
}
