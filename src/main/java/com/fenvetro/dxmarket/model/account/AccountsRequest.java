/*
 * Requests the account list as a change request holding one filter string. The filter moves
 * through the stream, diff and copy methods after the superclass part, and setFilter checks
 * writability before it assigns. A request counts as persistent only while it equals the frozen
 * DEFAULT.
 */
package com.fenvetro.dxmarket.model.account;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Asks for the user's accounts; the filter is a toggle that makes an otherwise equal request new.
 */
public class AccountsRequest extends ChangeRequest implements ElementContainer {
    public static final AccountsRequest DEFAULT = new AccountsRequest();

    private String filter = "";

    static {
        DEFAULT.markReadOnly();
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(AccountsRequest target) {
        super.copyFrom(target);
        target.filter = filter;
    }

    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        filter = in.readString();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeString(filter);
    }

    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        AccountsRequest that = (AccountsRequest) other;
        // Uses difference here and coalesce in addTo; keep the two in step when fields are added.
        filter = (String) TransferObjects.difference(filter, that.filter);
    }

    protected void addTo(DiffableObject other) {
        super.addTo(other);
        AccountsRequest that = (AccountsRequest) other;
        filter = (String) TransferObjects.coalesce(filter, that.filter);
    }

    public boolean isPersistent() {
        // True only while this request equals DEFAULT, whose filter is the empty string. After
        // setFilter("x") on a writable copy, the filter no longer matches and this returns false.
        return equals(DEFAULT);
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        AccountsRequest that = (AccountsRequest) o;
        if (filter != null ? !filter.equals(that.filter) : that.filter != null) return false;
        return true;
    }

    public int hashCode() {
        int result = super.hashCode();
        result = result * 31 + (filter != null ? filter.hashCode() : 0);
        return result;
    }

    protected Object createInstance() {
        AccountsRequest copy = new AccountsRequest();
        copyInto(copy);
        return copy;
    }

    public String toString() {
        return "AccountsRequest{" + "filter=" + filter + ", " + super.toString() + "}";
    }

    public void setFilter(String filter) {
        // Both checks run before the assignment, so the field is set only after both return.
        checkWritable();
        requireNonNull(filter);
        this.filter = filter;
    }
}
