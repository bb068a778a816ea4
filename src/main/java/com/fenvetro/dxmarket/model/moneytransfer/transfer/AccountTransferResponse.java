/*
 * Pairs an AccountPayload request with the ErrorInfo that reports its outcome, as an update
 * response that can be streamed, diffed and frozen. The request is also this response's change:
 * getChange returns it and getUpdatedRequest replaces it with a writable copy. writeTo and
 * readFrom move the inherited state, then request, then error. markReadOnly freezes both the
 * request and the error.
 */
package com.fenvetro.dxmarket.model.moneytransfer.transfer;

import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.dxmarket.moneytransfer.AccountPayload;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;
import com.fenvetro.mobtr.api.UpdateResponse;

import java.io.IOException;

/**
 * Answer to an AccountPayload transfer: the error of the request, the all-default ErrorInfo when
 * the transfer went through.
 */
public class AccountTransferResponse extends UpdateResponse implements ElementContainer {
    /**
     * Frozen once the static block runs and handed out by emptyInstance.
     */
    public static final AccountTransferResponse DEFAULT = new AccountTransferResponse();

    static {
        DEFAULT.markReadOnly();
    }

    private AccountPayload request = AccountPayload.DEFAULT;
    /**
     * Starts at ErrorInfo.INSTANCE until readFrom, copyInto or addTo replaces it.
     */
    private ErrorInfo error = ErrorInfo.INSTANCE;

    public AccountTransferResponse() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(AccountTransferResponse copy) {
        // Copies references, so the copy shares one request and one error object with this
        // response.
        super.copyFrom(copy);
        copy.request = request;
        copy.error = error;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // The order here must match writeTo field for field.
        request = (AccountPayload) in.readCustomObject();
        error = (ErrorInfo) in.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(request);
        out.writeSerializable(error);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        AccountTransferResponse other = (AccountTransferResponse) diff;
        request = (AccountPayload) TransferObjects.difference(request, other.request);
        error = (ErrorInfo) TransferObjects.difference(error, other.error);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        AccountTransferResponse other = (AccountTransferResponse) diff;
        request = (AccountPayload) TransferObjects.coalesce(request, other.request);
        error = (ErrorInfo) TransferObjects.coalesce(error, other.error);
    }

    @Override
    public ChangeRequest getChange() {
        return request;
    }

    @Override
    public ChangeRequest getUpdatedRequest() {
        // Runs before the field is reassigned, so a read-only response keeps its request.
        checkWritable();
        // The writable copy replaces the field, so edits through it show up in getChange().
        request = (AccountPayload) request.writableCopy();
        return request;
    }

    /**
     * Returns the stored object itself rather than a copy.
     */
    public ErrorInfo getError() {
        return error;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        AccountTransferResponse that = (AccountTransferResponse) o;
        if (request != null ? !request.equals(that.request) : that.request != null) return false;
        // A response with the same request but another error is unequal.
        if (error != null ? !error.equals(that.error) : that.error != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // E.g. super hash 3, request hash 1 and error hash 2 give (31*3+1)*31+2 = 2916.
        result = 31 * result + (request != null ? request.hashCode() : 0);
        result = 31 * result + (error != null ? error.hashCode() : 0);
        return result;
    }

    @Override
    public boolean markReadOnly() {
        // Both children are frozen only after the inherited call returns true.
        if (!super.markReadOnly()) return false;
        request.markReadOnly();
        error.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        // Builds the copy through copyInto, so it carries the inherited state, the request and the
        // error.
        AccountTransferResponse copy = new AccountTransferResponse();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "AccountTransferResponse{" + "request=" + request + ", " + "error=" + error + ", " + super.toString() + "}";
    }
}
