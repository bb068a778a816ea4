/*
 * Pairs the UpdateMenuWatchlistRequestTO it answers with an ErrorInfo, on top of UpdateResponse
 * state. Both fields start at their types' shared INSTANCE objects, and this class's INSTANCE is
 * the empty value. getChange returns the held request as it is, while getUpdatedRequest first
 * swaps it for a writable copy. Stream, diff, copy and equality operations treat the superclass
 * first, then errorTO, then request. markReadOnly spreads to both fields.
 */
package com.fenvetro.dxmarket.menu.watchlist;

import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;
import com.fenvetro.mobtr.api.UpdateResponse;

import java.io.IOException;
import java.io.InvalidObjectException;

/**
 * Update Menu Watchlist response object.
 */
public class UpdateMenuWatchlistResponseTO extends UpdateResponse implements ElementContainer {

    public static final UpdateMenuWatchlistResponseTO INSTANCE = 
        new UpdateMenuWatchlistResponseTO();

    /**
     * Starts as the shared read-only UpdateMenuWatchlistRequestTO.INSTANCE; getUpdatedRequest
     * swaps in a copy instead of handing that object out.
     */
    private UpdateMenuWatchlistRequestTO request = UpdateMenuWatchlistRequestTO.INSTANCE;
    private ErrorInfo errorTO = ErrorInfo.INSTANCE;

    static {
        // When super.markReadOnly returns true, this also marks ErrorInfo.INSTANCE and
        // UpdateMenuWatchlistRequestTO.INSTANCE, held in INSTANCE's fields.
        INSTANCE.markReadOnly();
    }

    @Override
    public DiffableObject emptyInstance() {
        return INSTANCE;
    }

    @Override
    public void readFrom(TransferObjectInputStream istream) throws IOException {
        int version = istream.getFactoryCount();
        if (version < 101) {
            throw new InvalidObjectException(
                "Unable to serialize/deserialize this class for protocol version " + version);
        }
        // Order is superclass, errorTO, request, matching writeTo; reordering only one side would
        // misread the stream.
        super.readFrom(istream);
        this.errorTO = (ErrorInfo) istream.readCustomObject();
        this.request = (UpdateMenuWatchlistRequestTO) istream.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream ostream) throws IOException {
        int version = ostream.registrySize();
        if (version < 101) {
            throw new InvalidObjectException(
                "Unable to serialize/deserialize this class for protocol version " + version);
        }
        super.writeTo(ostream);
        ostream.writeSerializable(this.errorTO);
        ostream.writeSerializable(this.request);
    }

    @Override
    protected void subtractFrom(DiffableObject dnio) {
        super.subtractFrom(dnio);
        UpdateMenuWatchlistResponseTO other = (UpdateMenuWatchlistResponseTO) dnio;
        // Each field is replaced with TransferObjects.difference of itself and the matching field
        // of dnio, which must be this class.
        this.errorTO = (ErrorInfo) TransferObjects.difference(this.errorTO, other.errorTO);
        this.request = (UpdateMenuWatchlistRequestTO) TransferObjects.difference(this.request,
            other.request);
    }

    protected void copyTo(UpdateMenuWatchlistResponseTO target) {
        // References are copied, so target shares the same request and ErrorInfo objects with this
        // one.
        super.copyFrom(target);
        ((UpdateMenuWatchlistResponseTO) target).request = this.request;
        ((UpdateMenuWatchlistResponseTO) target).errorTO = this.errorTO;
    }

    @Override
    public ChangeRequest getChange() {
        // No copy is made; the result may be the shared read-only INSTANCE.
        return this.request;
    }

    @Override
    protected void addTo(DiffableObject dnio) {
        super.addTo(dnio);
        UpdateMenuWatchlistResponseTO other = (UpdateMenuWatchlistResponseTO) dnio;
        // Mirror of subtractFrom, with TransferObjects.coalesce in place of difference and the
        // same field order.
        this.errorTO = (ErrorInfo) TransferObjects.coalesce(this.errorTO, other.errorTO);
        this.request = (UpdateMenuWatchlistRequestTO) TransferObjects.coalesce(this.request,
            other.request);
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) {
            return false;
        }
        UpdateMenuWatchlistResponseTO other = (UpdateMenuWatchlistResponseTO) o;
        ErrorInfo thisError = this.errorTO;
        // A null on both sides counts as equal, for this field and for request below.
        if (thisError != null ? !thisError.equals(other.errorTO) : other.errorTO != null) {
            return false;
        }
        UpdateMenuWatchlistRequestTO thisRequest = this.request;
        UpdateMenuWatchlistRequestTO otherRequest = other.request;
        if (thisRequest != null ? !thisRequest.equals(otherRequest) : otherRequest != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode() * 31;
        ErrorInfo thisError = this.errorTO;
        // Example: super.hashCode() 1, error hash 2 and request hash 3 give (1 * 31 + 2) * 31 + 3
        // = 1026; a null field adds 0.
        result = (result + (thisError != null ? thisError.hashCode() : 0)) * 31;
        UpdateMenuWatchlistRequestTO thisRequest = this.request;
        return result + (thisRequest != null ? thisRequest.hashCode() : 0);
    }

    @Override
    public ChangeRequest getUpdatedRequest() {
        checkWritable();
        // After checkWritable, the request is replaced by its writableCopy and that same object is
        // returned, so edits made through it are seen by this response.
        return this.request = (UpdateMenuWatchlistRequestTO) this.request.writableCopy();
    }

    @Override
    public boolean markReadOnly() {
        if (super.markReadOnly()) {
            // Neither field is null-checked; both are marked only when super.markReadOnly returns
            // true.
            errorTO.markReadOnly();
            request.markReadOnly();
            return true;
        }
        return false;
    }

    @Override
    protected Object createInstance() {
        // A fresh object filled by copyTo, sharing both nested objects with this one.
        UpdateMenuWatchlistResponseTO copy = new UpdateMenuWatchlistResponseTO();
        copyTo(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "UpdateMenuWatchlistResponseTO{" + "errorTO=" + String.valueOf(errorTO)
                + ", " + "request=" + String.valueOf(request) + ", " + super.toString()
                + "}";
    }

}
