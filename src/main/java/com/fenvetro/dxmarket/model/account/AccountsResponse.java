/*
 * Returns the account list as an ElementList together with the AccountsRequest it answers.
 * readFrom and writeTo move the list before the request, and subtractFrom and addTo reduce each
 * with difference and coalesce. markReadOnly freezes both along with the response.
 * getUpdatedRequest swaps the stored request for its writable copy so the caller can change it in
 * place of a shared instance such as AccountsRequest.DEFAULT.
 */
package com.fenvetro.dxmarket.model.account;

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
 * The user's accounts (Account2 entries) with the request they answer.
 */
public class AccountsResponse extends UpdateResponse implements ElementContainer {
    /**
     * Frozen in the static block. Its list starts as ElementList.EMPTY_LIST and its request as
     * AccountsRequest.DEFAULT.
     */
    public static final AccountsResponse DEFAULT = new AccountsResponse();

    private ElementList accounts = ElementList.EMPTY_LIST;
    private AccountsRequest request = AccountsRequest.DEFAULT;

    static {
        DEFAULT.markReadOnly();
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(AccountsResponse target) {
        super.copyFrom(target);
        target.accounts = accounts;
        target.request = request;
    }

    public void readFrom(TransferObjectInputStream in) throws IOException {
        // The list is read before the request, the order writeTo uses; swapping the order on one
        // side only breaks reading.
        super.readFrom(in);
        accounts = (ElementList) in.readCustomObject();
        request = (AccountsRequest) in.readCustomObject();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(accounts);
        out.writeSerializable(request);
    }

    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        AccountsResponse that = (AccountsResponse) other;
        accounts = (ElementList) TransferObjects.difference(accounts, that.accounts);
        request = (AccountsRequest) TransferObjects.difference(request, that.request);
    }

    protected void addTo(DiffableObject other) {
        super.addTo(other);
        AccountsResponse that = (AccountsResponse) other;
        accounts = (ElementList) TransferObjects.coalesce(accounts, that.accounts);
        request = (AccountsRequest) TransferObjects.coalesce(request, that.request);
    }

    public ChangeRequest getChange() {
        return request;
    }

    public ChangeRequest getUpdatedRequest() {
        // checkWritable runs before the swap, so the field is replaced only on a response that
        // passes it. The returned object is the one now stored.
        checkWritable();
        request = (AccountsRequest) request.writableCopy();
        return request;
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        AccountsResponse that = (AccountsResponse) o;
        if (accounts != null ? !accounts.equals(that.accounts) : that.accounts != null) return false;
        if (request != null ? !request.equals(that.request) : that.request != null) return false;
        return true;
    }

    public int hashCode() {
        int result = super.hashCode();
        result = result * 31 + (accounts != null ? accounts.hashCode() : 0);
        // Hashes the same two fields as equals, combined with 31, so equal responses hash alike.
        result = result * 31 + (request != null ? request.hashCode() : 0);
        return result;
    }

    public boolean markReadOnly() {
        // Freezes the list and the request only when the superclass call reports true.
        if (super.markReadOnly()) {
            accounts.markReadOnly();
            request.markReadOnly();
            return true;
        }
        return false;
    }

    protected Object createInstance() {
        // The copy shares the list and request by reference with this response.
        AccountsResponse copy = new AccountsResponse();
        copyInto(copy);
        return copy;
    }

    public String toString() {
        return "AccountsResponse{" + "accounts=" + accounts + ", " + "request=" + request + ", " + super.toString() + "}";
    }

    public ElementList getAccounts() {
        return accounts;
    }
}
