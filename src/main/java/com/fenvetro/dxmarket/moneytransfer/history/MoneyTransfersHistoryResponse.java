/*
 * Carries the result of a history request: the list of transfers, error info and the request it
 * answers. The constructor sets shared defaults (MoneyTransfersHistoryRequest.DEFAULT,
 * ElementList.EMPTY_LIST, ErrorInfo.INSTANCE). After the UpdateResponse state, the stream holds
 * errorTO, request and transfers in that order, gated at a factory count of 79. getChange returns
 * the held request and getUpdatedRequest swaps it for a writable copy. markReadOnly freezes all
 * three children once the superclass call reports true.
 */
package com.fenvetro.dxmarket.moneytransfer.history;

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

public class MoneyTransfersHistoryResponse extends UpdateResponse implements ElementContainer {
    /**
     * Assigned in the static block. Constructing it reads MoneyTransfersHistoryRequest.DEFAULT,
     * which first triggers that class's initialization if it has not yet run.
     */
    public static MoneyTransfersHistoryResponse DEFAULT;

    static {
        DEFAULT = new MoneyTransfersHistoryResponse();
        DEFAULT.markReadOnly();
    }
    private MoneyTransfersHistoryRequest request;
    private ElementList transfers;
    private ErrorInfo errorTO;

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Starts every response from the shared defaults; readFrom, copyTo and the diff methods
     * replace these references later.
     */
    public MoneyTransfersHistoryResponse() {
        this.request = MoneyTransfersHistoryRequest.DEFAULT;
        this.transfers = ElementList.EMPTY_LIST;
        this.errorTO = ErrorInfo.INSTANCE;

    }

    /**
     * Only references are assigned, so source and target share the request, list and error
     * objects.
     */
    protected void copyTo(MoneyTransfersHistoryResponse target) {
        super.copyFrom(target);
        ((MoneyTransfersHistoryResponse)target).request = this.request;
        ((MoneyTransfersHistoryResponse)target).transfers = this.transfers;
        ((MoneyTransfersHistoryResponse)target).errorTO = this.errorTO;

    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        int registrySize = in.getFactoryCount();
        if(registrySize < 79) {
            throw new InvalidObjectException(new StringBuffer().append("Unable to serialize/deserialize this class for protocol version ").append(registrySize).toString());
        }
        super.readFrom(in);
        // Order here must match writeTo: errorTO, request, transfers; a mismatch feeds an object
        // to the wrong cast.
        this.errorTO = (ErrorInfo)in.readCustomObject();
        this.request = (MoneyTransfersHistoryRequest)in.readCustomObject();
        this.transfers = (ElementList)in.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        int registrySize_w = out.registrySize();
        if(registrySize_w < 79) {
            throw new InvalidObjectException(new StringBuffer().append("Unable to serialize/deserialize this class for protocol version ").append(registrySize_w).toString());
        }
        super.writeTo(out);
        out.writeSerializable(this.errorTO);
        out.writeSerializable(this.request);
        out.writeSerializable(this.transfers);
    }

    @Override
    protected void subtractFrom(DiffableObject q1) {
        super.subtractFrom(q1);
        MoneyTransfersHistoryResponse arg = (MoneyTransfersHistoryResponse)q1;
        // The cast assumes q1 is this class; each field is reduced through
        // TransferObjects.difference, and addTo merges the same fields through coalesce.
        this.errorTO = (ErrorInfo)TransferObjects.difference(this.errorTO, arg.errorTO);
        this.request = (MoneyTransfersHistoryRequest)TransferObjects.difference(this.request, arg.request);
        this.transfers = (ElementList)TransferObjects.difference(this.transfers, arg.transfers);
    }

    @Override
    protected void addTo(DiffableObject q1) {
        super.addTo(q1);
        MoneyTransfersHistoryResponse arg = (MoneyTransfersHistoryResponse)q1;
        this.errorTO = (ErrorInfo)TransferObjects.coalesce(this.errorTO, arg.errorTO);
        this.request = (MoneyTransfersHistoryRequest)TransferObjects.coalesce(this.request, arg.request);
        this.transfers = (ElementList)TransferObjects.coalesce(this.transfers, arg.transfers);
    }

    @Override
    public ChangeRequest getChange() {
        // Returns the held request itself, not a copy.
        return this.request;
    }

    @Override
    public ChangeRequest getUpdatedRequest() {
        // Fails before anything changes on a read-only response. Otherwise the request is replaced
        // by its writable copy and that copy is returned, so edits through it affect this
        // response.
        this.checkWritable();
        return this.request = (MoneyTransfersHistoryRequest)this.request.writableCopy();
    }

    public ElementList getTransfers() {
        // The held list itself, EMPTY_LIST until readFrom, copyTo or a diff step replaces it.
        return this.transfers;
    }

    public ErrorInfo getErrorTO() {
        return this.errorTO;
    }

    @Override
    public boolean equals(Object o) {
        if(!super.equals(o)) {
            return false;
        }
        MoneyTransfersHistoryResponse temp = (MoneyTransfersHistoryResponse)o;
        if(this.errorTO == null?temp.errorTO != null:!this.errorTO.equals(temp.errorTO)) {
            return false;
        }
        if(this.request == null?temp.request != null:!this.request.equals(temp.request)) {
            return false;
        }
        if(this.transfers == null?temp.transfers != null:!this.transfers.equals(temp.transfers)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = super.hashCode();
        hash = hash * 31;
        // Null fields add 0. Each step multiplies the running hash by 31, in the same field order
        // as equals.
        hash += this.errorTO != null?this.errorTO.hashCode():0;
        hash = hash * 31;
        hash += this.request != null?this.request.hashCode():0;
        hash = hash * 31;
        hash += this.transfers != null?this.transfers.hashCode():0;
        return hash;
    }

    @Override
    public boolean markReadOnly() {
        // The three children are frozen only when the superclass call reports true; otherwise the
        // false result is passed on unchanged.
        if(super.markReadOnly()) {
            this.errorTO.markReadOnly();
            this.request.markReadOnly();
            this.transfers.markReadOnly();
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected Object createInstance() {
        MoneyTransfersHistoryResponse instance = new MoneyTransfersHistoryResponse();
        this.copyTo(instance);
        return instance;
    }

    @Override
    public String toString() {
        return new StringBuffer().append("MoneyTransfersHistoryResponseTO").append("{").append("errorTO").append("=").append(String.valueOf(this.errorTO)).append(", ").append("request").append("=").append(String.valueOf(this.request)).append(", ").append("transfers").append("=").append(String.valueOf(this.transfers)).append(", ").append(super.toString()).append("}").toString();
    }
}
