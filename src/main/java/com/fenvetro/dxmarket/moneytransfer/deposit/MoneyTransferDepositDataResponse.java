/*
 * Carries the answer to a deposit-data request: a list of deposit accounts, error info and the
 * request that was answered, on top of UpdateResponse state. Fields start at shared defaults
 * (MoneyTransferDepositDataRequest.DEFAULT, ErrorInfo.INSTANCE, ElementList.EMPTY_LIST). They are
 * streamed in the fixed order depositAccounts, errorTO, request, and are combined field by field
 * in subtractFrom and addTo. getChange exposes the held request, while getUpdatedRequest swaps it
 * for a writable copy so it can be edited in place. markReadOnly cascades to all three children.
 */
package com.fenvetro.dxmarket.moneytransfer.deposit;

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

public class MoneyTransferDepositDataResponse extends UpdateResponse implements ElementContainer {
    public static final MoneyTransferDepositDataResponse DEFAULT = new MoneyTransferDepositDataResponse();

    static {
        DEFAULT.markReadOnly();
    }
    /**
     * Starts as the shared read-only request default; getUpdatedRequest replaces it with a
     * writable copy before any edit is made.
     */
    private MoneyTransferDepositDataRequest request = MoneyTransferDepositDataRequest.DEFAULT;
    private ErrorInfo errorTO = ErrorInfo.INSTANCE;
    private ElementList depositAccounts = ElementList.EMPTY_LIST;

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Only references are assigned, so source and target share the same request, error and list
     * objects until one side replaces a field.
     */
    protected void copyTo(MoneyTransferDepositDataResponse target) {
        super.copyFrom(target);
        ((MoneyTransferDepositDataResponse)target).request = this.request;
        ((MoneyTransferDepositDataResponse)target).errorTO = this.errorTO;
        ((MoneyTransferDepositDataResponse)target).depositAccounts = this.depositAccounts;

    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        int registrySize = in.getFactoryCount();
        // Same factory-count gate of 113 as the request class; below it nothing of this response
        // is read.
        if(registrySize < 113) {
            throw new InvalidObjectException(new StringBuffer().append("Unable to serialize/deserialize this class for protocol version ").append(registrySize).toString());
        }
        super.readFrom(in);
        // Read order must mirror writeTo exactly: depositAccounts, then errorTO, then request.
        // Swapping two lines on one side feeds an object to the wrong cast and fails with
        // ClassCastException.
        this.depositAccounts = (ElementList)in.readCustomObject();
        this.errorTO = (ErrorInfo)in.readCustomObject();
        this.request = (MoneyTransferDepositDataRequest)in.readCustomObject();

    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        int registrySize_w = out.registrySize();
        if(registrySize_w < 113) {
            throw new InvalidObjectException(new StringBuffer().append("Unable to serialize/deserialize this class for protocol version ").append(registrySize_w).toString());
        }
        super.writeTo(out);
        // Written in the order readFrom expects; the three children are emitted after the
        // UpdateResponse state.
        out.writeSerializable(this.depositAccounts);
        out.writeSerializable(this.errorTO);
        out.writeSerializable(this.request);

    }

    @Override
    protected void subtractFrom(DiffableObject q1) {
        super.subtractFrom(q1);
        MoneyTransferDepositDataResponse arg = (MoneyTransferDepositDataResponse)q1;
        // Each field is reduced against the matching field of q1 through
        // TransferObjects.difference; the cast assumes q1 is this class.
        this.depositAccounts = (ElementList)TransferObjects.difference(this.depositAccounts, arg.depositAccounts);
        this.errorTO = (ErrorInfo)TransferObjects.difference(this.errorTO, arg.errorTO);
        this.request = (MoneyTransferDepositDataRequest)TransferObjects.difference(this.request, arg.request);

    }

    @Override
    protected void addTo(DiffableObject q1) {
        super.addTo(q1);
        MoneyTransferDepositDataResponse arg = (MoneyTransferDepositDataResponse)q1;
        // Counterpart of subtractFrom: the same three fields in the same order, merged through
        // TransferObjects.coalesce.
        this.depositAccounts = (ElementList)TransferObjects.coalesce(this.depositAccounts, arg.depositAccounts);
        this.errorTO = (ErrorInfo)TransferObjects.coalesce(this.errorTO, arg.errorTO);
        this.request = (MoneyTransferDepositDataRequest)TransferObjects.coalesce(this.request, arg.request);

    }

    @Override
    public ChangeRequest getChange() {
        // Returns the held request itself, not a copy.
        return this.request;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) {
            return false;
        }
        MoneyTransferDepositDataResponse temp = (MoneyTransferDepositDataResponse)o;
        // Each field is compared null-safely, in the same order as the stream; the first mismatch
        // ends the check.
        if(this.depositAccounts == null?temp.depositAccounts != null:!this.depositAccounts.equals(temp.depositAccounts)) {
            return false;
        }
        if(this.errorTO == null?temp.errorTO != null:!this.errorTO.equals(temp.errorTO)) {
            return false;
        }
        if(this.request == null?temp.request != null:!this.request.equals(temp.request)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = super.hashCode();
        hash = hash * 31;
        // Each field's hash is added after multiplying the running hash by 31; a null field counts
        // as 0.
        hash += this.depositAccounts != null?this.depositAccounts.hashCode():0;
        hash = hash * 31;
        hash += this.errorTO != null?this.errorTO.hashCode():0;
        hash = hash * 31;
        hash += this.request != null?this.request.hashCode():0;
        return hash;
    }

    @Override
    public ChangeRequest getUpdatedRequest() {
        // Runs before anything is replaced. The request field is then swapped for a writable copy,
        // and that same copy is returned, so edits made through it land in this response.
        this.checkWritable();
        return this.request = (MoneyTransferDepositDataRequest)this.request.writableCopy();
    }

    @Override
    public boolean markReadOnly() {
        // Children are frozen only when the superclass call reports true; on false they are left
        // as they are and false is passed on.
        if(super.markReadOnly()) {
            this.depositAccounts.markReadOnly();
            this.errorTO.markReadOnly();
            this.request.markReadOnly();
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected Object createInstance() {
        MoneyTransferDepositDataResponse instance = new MoneyTransferDepositDataResponse();
        this.copyTo(instance);
        return instance;
    }

    @Override
    public String toString() {
        return new StringBuffer().append("MoneyTransferDepositDataResponseTO").append("{").append("depositAccounts").append("=").append(String.valueOf(this.depositAccounts)).append(", ").append("errorTO").append("=").append(String.valueOf(this.errorTO)).append(", ").append("request").append("=").append(String.valueOf(this.request)).append(", ").append(super.toString()).append("}").toString();
    }
}
