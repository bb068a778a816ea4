/*
 * Carries the server's answer to a positions request as one DiffableObject: the request itself,
 * the accounts, an error and the position list. It can be streamed, diffed and merged. Each field
 * starts at a shared default and is handled in the same order in readFrom, writeTo, subtractFrom,
 * addTo, equals and hashCode. getChange returns the stored request, while getUpdatedRequest first
 * swaps in a writable copy so that edits through it change this update. Marking an update
 * read-only also marks its four parts.
 */
package com.fenvetro.dxmarket.position;

import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.dxmarket.model.position.PositionsRequest;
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
 * The accounts that a PositionsRequest asked for, a list of AccountItem, with their positions,
 * a list of Position, and the error of the request.
 */
public class AccountUpdate extends UpdateResponse implements ElementContainer {
    /**
     * The shared empty update that emptyInstance returns. The static block marks it read-only, and
     * through the markReadOnly override that also marks the shared defaults it holds.
     */
    public static final AccountUpdate DEFAULT = new AccountUpdate();

    static {
        DEFAULT.markReadOnly();
    }

    private PositionsRequest request = PositionsRequest.DEFAULT;
    private ElementList accounts = ElementList.EMPTY_LIST;
    private ErrorInfo error = ErrorInfo.INSTANCE;
    private ElementList positionList = ElementList.EMPTY_LIST;

    public AccountUpdate() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Copies references, not contents, so the copy and this update share the same request, lists
     * and error objects.
     */
    protected void copyInto(AccountUpdate copy) {
        super.copyFrom(copy);
        copy.request = request;
        copy.accounts = accounts;
        copy.error = error;
        copy.positionList = positionList;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // The order here must match writeTo field for field.
        request = (PositionsRequest) in.readCustomObject();
        accounts = (ElementList) in.readCustomObject();
        error = (ErrorInfo) in.readCustomObject();
        positionList = (ElementList) in.readCustomObject();
    }

    /**
     * Writes the base state and then the four fields in the order readFrom reads them.
     */
    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(request);
        out.writeSerializable(accounts);
        out.writeSerializable(error);
        out.writeSerializable(positionList);
    }

    /**
     * Replaces each field with TransferObjects.difference of it and the other update's field;
     * addTo is the counterpart that merges with coalesce, in the same field order.
     */
    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        AccountUpdate other = (AccountUpdate) diff;
        request = (PositionsRequest) TransferObjects.difference(request, other.request);
        accounts = (ElementList) TransferObjects.difference(accounts, other.accounts);
        error = (ErrorInfo) TransferObjects.difference(error, other.error);
        positionList = (ElementList) TransferObjects.difference(positionList, other.positionList);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        AccountUpdate other = (AccountUpdate) diff;
        request = (PositionsRequest) TransferObjects.coalesce(request, other.request);
        accounts = (ElementList) TransferObjects.coalesce(accounts, other.accounts);
        error = (ErrorInfo) TransferObjects.coalesce(error, other.error);
        positionList = (ElementList) TransferObjects.coalesce(positionList, other.positionList);
    }

    /**
     * Returns the stored request itself. After getUpdatedRequest it is the writable copy, so edits
     * made through that copy are seen here.
     */
    @Override
    public ChangeRequest getChange() {
        return request;
    }

    /**
     * checkWritable runs before the field is swapped, so an update that fails the check keeps its
     * original request.
     */
    @Override
    public ChangeRequest getUpdatedRequest() {
        checkWritable();
        // The writable copy replaces the field, so edits through it show up in getChange().
        request = (PositionsRequest) request.writableCopy();
        return request;
    }

    /**
     * Returns the list itself, not a copy; getElements returns the same object.
     */
    public ElementList getAccounts() {
        return accounts;
    }

    public ErrorInfo getError() {
        return error;
    }

    public ElementList getPositionList() {
        return positionList;
    }

    /**
     * The same shared empty update as DEFAULT, the value that screens compare against before the
     * first positions arrive.
     */
    public static final AccountUpdate EMPTY = DEFAULT;

    /**
     * The accounts, under the name that the account view holders read them by.
     */
    public ElementList getElements() {
        return accounts;
    }

    /**
     * Compares the base state first, then the four fields with null-tolerant checks, the same
     * fields that hashCode folds in.
     */
    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        AccountUpdate that = (AccountUpdate) o;
        if (request != null ? !request.equals(that.request) : that.request != null) return false;
        if (accounts != null ? !accounts.equals(that.accounts) : that.accounts != null) return false;
        if (error != null ? !error.equals(that.error) : that.error != null) return false;
        if (positionList != null ? !positionList.equals(that.positionList) : that.positionList != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (request != null ? request.hashCode() : 0);
        result = 31 * result + (accounts != null ? accounts.hashCode() : 0);
        result = 31 * result + (error != null ? error.hashCode() : 0);
        result = 31 * result + (positionList != null ? positionList.hashCode() : 0);
        return result;
    }

    /**
     * When the base call returns false, false is passed on and the nested parts are not touched.
     * Otherwise request, accounts, error and positionList are each marked and true is returned.
     */
    @Override
    public boolean markReadOnly() {
        if (!super.markReadOnly()) return false;
        request.markReadOnly();
        accounts.markReadOnly();
        error.markReadOnly();
        positionList.markReadOnly();
        return true;
    }

    /**
     * Starts from the public constructor, whose fields hold the shared defaults, and overwrites
     * all four through copyInto.
     */
    @Override
    protected Object createInstance() {
        AccountUpdate copy = new AccountUpdate();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "AccountUpdate{" + "request=" + request + ", " + "accounts=" + accounts + ", " + "error=" + error + ", " + "positionList=" + positionList + ", " + super.toString() + "}";
    }
}
