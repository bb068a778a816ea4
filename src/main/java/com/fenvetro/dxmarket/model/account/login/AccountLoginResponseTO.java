/*
 * Extends a login response with a list of accounts and a selected account number. The constructor
 * sets the inherited request to AccountLoginRequestTO.EMPTY, so every new response, EMPTY
 * included, starts with that request. Both fields are streamed after the superclass state for
 * protocol 24 and later, accounts first. In diffs the list goes through TransferObjects.difference
 * and coalesce, and the int goes through subtract and add.
 */
package com.fenvetro.dxmarket.model.account.login;

import com.fenvetro.dxmarket.model.LoginResponseTO;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

/**
 * Login response transfer object with the list of accounts and the selected account.
 */
public class AccountLoginResponseTO extends LoginResponseTO implements ElementContainer {

    public static final AccountLoginResponseTO EMPTY = new AccountLoginResponseTO() ;

    static {
        // Freezing EMPTY also calls markReadOnly on its accounts list, which is
        // ElementList.EMPTY_LIST at this point.
        EMPTY.markReadOnly();
    }

    @Override
    public DiffableObject emptyInstance() {
        return EMPTY;
    }

    protected void copyInto(final AccountLoginResponseTO where) {
        // super.copyTo runs first. The list is then assigned by reference, so the copy shares it
        // with this instance.
        super.copyTo(where);
        (where).accounts = accounts;
        (where).selectedAccount = selectedAccount;
    }

    /**
     * Constructs instance and sets <b>request</b> property to <tt>AccountLoginRequestTO.EMPTY</tt>.
     */
    public AccountLoginResponseTO() {
        // Building EMPTY in the static initializer runs this constructor. Reading
        // AccountLoginRequestTO.EMPTY here initializes that class if it has not been initialized
        // yet.
        setRequest(AccountLoginRequestTO.EMPTY);
    }

    @Override
    public void readFrom(final TransferObjectInputStream in) throws IOException {
        final int protocol = in.getFactoryCount();
        // Versions below 24 throw before super.readFrom is called.
        if (protocol < 24) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        }
        super.readFrom(in);
        // accounts is read before selectedAccount, which is the same order writeTo uses.
        accounts = (ElementList)in.readCustomObject();
        selectedAccount = in.readInt();
    }

    @Override
    public void writeTo(final SerializableOutputStream out) throws IOException {
        final int protocol = out.registrySize();
        if (protocol < 24) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        }
        super.writeTo(out);
        out.writeSerializable(accounts);
        out.writeInt(selectedAccount);
    }

    @Override
    protected void subtractFrom(final DiffableObject other) {
        super.subtractFrom(other);
        final AccountLoginResponseTO that = (AccountLoginResponseTO)other;
        accounts = (ElementList)TransferObjects.difference(this.accounts, that.accounts);
        // The superclass state is combined first. The account number goes through
        // TransferObjects.subtract and the list through difference.
        selectedAccount = TransferObjects.subtract(this.selectedAccount, that.selectedAccount);
    }

    @Override
    protected void addTo(final DiffableObject other) {
        super.addTo(other);
        final AccountLoginResponseTO that = (AccountLoginResponseTO)other;
        accounts = (ElementList)TransferObjects.coalesce(this.accounts, that.accounts);
        selectedAccount = TransferObjects.add(this.selectedAccount, that.selectedAccount);
    }

    @Override
    public boolean equals(final Object o) {
        if (!super.equals(o)) return false;
        AccountLoginResponseTO that = (AccountLoginResponseTO)o;
        if (this.accounts != null ? !this.accounts.equals(that.accounts) : that.accounts != null) return false;
        if ((this.selectedAccount != that.selectedAccount)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = result * 31 + (accounts != null ? accounts.hashCode() : 0);
        // Null accounts count as 0. For example, with super.hashCode() of 1, null accounts and
        // selectedAccount 5, the result is (1*31+0)*31+5 = 966.
        result = result * 31 + this.selectedAccount;
        return result;
    }

    @Override
    public boolean markReadOnly() {
        if (super.markReadOnly()) {
            // accounts is dereferenced without a null check. It defaults to
            // ElementList.EMPTY_LIST, and readFrom replaces it with whatever object the stream
            // holds.
            accounts.markReadOnly();
            return true;
        }
        return false;
    }

    @Override
    protected Object createInstance() {
        // The constructor first sets the request to AccountLoginRequestTO.EMPTY. copyInto then
        // runs super.copyTo and copies both fields from this instance.
        AccountLoginResponseTO ret = new AccountLoginResponseTO();
        copyInto(ret);
        return ret;
    }

    @Override
    public String toString() {
        return "CFHLoginResponseTO{" + "accounts=" + accounts + ", " + "selectedAccount=" + selectedAccount + ", " + super.toString() + "}";
    }

    private ElementList accounts = ElementList.EMPTY_LIST;
    private int selectedAccount;
}
