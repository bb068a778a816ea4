/*
 * Describes an issue action on one order: the account, the order id string and an IssueType. The
 * setters call checkWritable and reject null before storing. readFrom and writeTo move the fields
 * after the superclass state in one order, and subtractFrom and addTo combine each field with the
 * matching one of another request. DEFAULT, frozen at class load, is the empty instance and the
 * reference for isPersistent.
 */
package com.fenvetro.dxmarket.model.report;

import com.fenvetro.dxmarket.api.orderissue.IssueType;
import com.fenvetro.dxmarket.model.account.Account2;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Issues an action of the given type, such as a cancel, on an order of an account; ReportResponse
 * answers it.
 */
public class ReportRequest extends ChangeRequest implements ElementContainer {
    /**
     * Frozen by the static block below, so edits need a writable copy.
     */
    public static final ReportRequest DEFAULT = new ReportRequest();

    static {
        DEFAULT.markReadOnly();
    }

    private Account2 account = Account2.DEFAULT;
    /**
     * Fields start at defaults rather than null: the account default, an empty order id and
     * IssueType.UNDEFINED.
     */
    private String orderId = "";
    private IssueType type = IssueType.UNDEFINED;

    public ReportRequest() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * The copy shares account and type by reference; orderId is an immutable String, so sharing it
     * needs no copy.
     */
    protected void copyInto(ReportRequest copy) {
        super.copyFrom(copy);
        copy.account = account;
        copy.orderId = orderId;
        copy.type = type;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // The order here must match writeTo field for field.
        account = (Account2) in.readCustomObject();
        // orderId travels as a plain string, unlike its two neighbours, and must stay between them
        // on both the read and the write side.
        orderId = in.readString();
        type = (IssueType) in.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(account);
        out.writeString(orderId);
        out.writeSerializable(type);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        ReportRequest other = (ReportRequest) diff;
        account = (Account2) TransferObjects.difference(account, other.account);
        // The String field goes through the same TransferObjects.difference as the object fields;
        // diff must be a ReportRequest or the cast throws.
        orderId = (String) TransferObjects.difference(orderId, other.orderId);
        type = (IssueType) TransferObjects.difference(type, other.type);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        ReportRequest other = (ReportRequest) diff;
        // Combines each field with the one in diff through TransferObjects.coalesce, in the same
        // order as subtractFrom.
        account = (Account2) TransferObjects.coalesce(account, other.account);
        orderId = (String) TransferObjects.coalesce(orderId, other.orderId);
        type = (IssueType) TransferObjects.coalesce(type, other.type);
    }

    @Override
    public boolean isPersistent() {
        // True only when the account, order id, type and superclass state all equal DEFAULT's; any
        // order id other than DEFAULT's makes it false.
        return equals(DEFAULT);
    }

    public Account2 getAccount() {
        return account;
    }

    public String getOrderId() {
        return orderId;
    }

    public IssueType getType() {
        return type;
    }

    public void setAccount(Account2 account) {
        checkWritable();
        requireNonNull(account);
        this.account = account;
    }

    public void setOrderId(String orderId) {
        checkWritable();
        // Rejecting null keeps orderId a string on every path through the setters.
        requireNonNull(orderId);
        this.orderId = orderId;
    }

    public void setType(IssueType type) {
        checkWritable();
        requireNonNull(type);
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        ReportRequest that = (ReportRequest) o;
        // Reaches the cast only after super.equals accepted o; each field uses a null-safe
        // comparison.
        if (account != null ? !account.equals(that.account) : that.account != null) return false;
        if (orderId != null ? !orderId.equals(that.orderId) : that.orderId != null) return false;
        if (type != null ? !type.equals(that.type) : that.type != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Hashes the same fields as equals, in the same order, with the 31 multiplier.
        result = 31 * result + (account != null ? account.hashCode() : 0);
        result = 31 * result + (orderId != null ? orderId.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }

    @Override
    public boolean markReadOnly() {
        if (!super.markReadOnly()) return false;
        // orderId is an immutable String, so only the account and the type are frozen.
        account.markReadOnly();
        type.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        ReportRequest copy = new ReportRequest();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "ReportRequest{" + "account=" + account + ", " + "orderId=" + orderId + ", " + "type=" + type + ", " + super.toString() + "}";
    }
}
