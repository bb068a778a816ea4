/*
 * Carries an account's numeric id and display name as a transfer object that can be serialized,
 * diffed, merged and compared by value. The shared read-only DEFAULT is what emptyInstance
 * returns, and createInstance builds copies through copyInto. readFrom and writeTo must stay in
 * step: both refuse protocol versions under 101 and handle accountId before displayName.
 */
package com.fenvetro.dxmarket.auth;

import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class AccountInfoTO extends DiffableObject implements ElementContainer {
    private int accountId;
    private String displayName;
    /**
     * Shared empty instance that the static block freezes; emptyInstance hands out this same
     * object to every caller, so it must never be written to.
     */
    public static final AccountInfoTO DEFAULT = new AccountInfoTO();

    static {
        DEFAULT.markReadOnly();
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Copies base state first, then both fields by reference; createInstance is its caller here.
     */
    protected void copyInto(AccountInfoTO result) {
        super.copyStateTo(result);
        result.accountId = accountId;
        result.displayName = displayName;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        // The stream's factory count is treated as the protocol version, and writeTo applies the
        // same check, so both directions refuse anything older than 101.
        final int version = in.getFactoryCount();
        if (version < 101)
            throw new InvalidObjectException(
                "Unable to serialize/deserialize this class for protocol version " + version);
        super.readFrom(in);
        // Read order must match writeTo: base fields, accountId, then displayName.
        accountId = in.readInt();
        displayName = in.readString();

    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        final int version = out.registrySize();
        if (version < 101)
            throw new InvalidObjectException(
                "Unable to serialize/deserialize this class for protocol version " + version);
        super.writeTo(out);
        out.writeInt(accountId);
        out.writeString(displayName);

    }

    @Override
    protected void subtractFrom(DiffableObject that) {
        super.subtractFrom(that);
        AccountInfoTO target = (AccountInfoTO)that;
        // The int id goes through TransferObjects.subtract and the string through
        // TransferObjects.difference; addTo applies the matching add and merge.
        accountId = TransferObjects.subtract(accountId, target.accountId);
        displayName = (String)TransferObjects.difference(displayName, target.displayName);
    }

    public int getAccountId() {
        return accountId;
    }

    @Override
    protected void addTo(DiffableObject that) {
        super.addTo(that);
        AccountInfoTO target = (AccountInfoTO)that;
        accountId = TransferObjects.add(accountId, target.accountId);
        displayName = (String)TransferObjects.merge(displayName, target.displayName);

    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;

        // The cast relies on super.equals having returned false for objects of another class.
        AccountInfoTO that = (AccountInfoTO)o;
        if (accountId != that.accountId) return false;
        if (displayName != null ? !displayName.equals(that.displayName) : that.displayName != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Folds in the same fields equals compares. With base hash h, id 5 and a null name the
        // result is 31*(31*h+5)+0 = 961h+155.
        int result = super.hashCode();
        result = 31 * result + accountId;
        result = 31 * result + (displayName != null ? displayName.hashCode() : 0);
        return result;
    }

    @Override
    protected Object createInstance() {
        AccountInfoTO result = new AccountInfoTO();
        copyInto(result);
        return result;
    }

    @Override
    public String toString() {
        return "AccountInfoTO{" +
            "accountId=" + accountId +
            ", " + "displayName=" + displayName +
            ", " + super.toString() +
            "}";
    }

    public String getDisplayName() {
        return displayName;
    }
}
