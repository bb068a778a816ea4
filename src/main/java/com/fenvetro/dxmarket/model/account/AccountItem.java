/*
 * Extends Account2 with a second int id, a list of currency entries, a format pattern and a name.
 * The copy, stream, diff, equality and hash methods call the Account2 version first, then handle
 * the inherited type, id and currency and the four fields here in one fixed order. EMPTY replaces
 * Account2.DEFAULT as the empty instance, and markReadOnly freezes the currencies list along with
 * the item.
 */
package com.fenvetro.dxmarket.model.account;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * A trading account with its values: its id, its name, the currencies it holds (key-value pairs
 * of currency code and amount) and the pattern its amounts are formatted with.
 */
public class AccountItem extends Account2 implements ElementContainer {
    /**
     * Frozen in the static block. emptyInstance returns it instead of the inherited
     * Account2.DEFAULT, so the empty form is an AccountItem.
     */
    public static final AccountItem EMPTY = new AccountItem();

    private int accountId = 0;
    private ElementList currencies = ElementList.EMPTY_LIST;
    private String currencyFormatPattern = "";
    private String accountName = "";

    static {
        EMPTY.markReadOnly();
    }

    public DiffableObject emptyInstance() {
        return EMPTY;
    }

    protected void copyInto(AccountItem target) {
        // Account2's fields are copied first through its copyInto, then the four fields here by
        // reference, so the copy shares the currencies list.
        super.copyInto(target);
        target.accountId = accountId;
        target.currencies = currencies;
        target.currencyFormatPattern = currencyFormatPattern;
        target.accountName = accountName;
    }

    public void readFrom(TransferObjectInputStream in) throws IOException {
        // Stream layout: Account2's type, id and currency, then accountId, currencies, the pattern
        // and the name. writeTo below must keep exactly this order.
        super.readFrom(in);
        accountId = in.readInt();
        currencies = (ElementList) in.readCustomObject();
        currencyFormatPattern = in.readString();
        accountName = in.readString();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeInt(accountId);
        out.writeSerializable(currencies);
        out.writeString(currencyFormatPattern);
        out.writeString(accountName);
    }

    protected void subtractFrom(DiffableObject other) {
        // The inherited fields are reduced first. The int id then uses subtract, and the list and
        // strings use difference, matched field by field in addTo.
        super.subtractFrom(other);
        AccountItem that = (AccountItem) other;
        accountId = TransferObjects.subtract(accountId, that.accountId);
        currencies = (ElementList) TransferObjects.difference(currencies, that.currencies);
        currencyFormatPattern = (String) TransferObjects.difference(currencyFormatPattern, that.currencyFormatPattern);
        accountName = (String) TransferObjects.difference(accountName, that.accountName);
    }

    protected void addTo(DiffableObject other) {
        super.addTo(other);
        AccountItem that = (AccountItem) other;
        accountId = TransferObjects.add(accountId, that.accountId);
        currencies = (ElementList) TransferObjects.coalesce(currencies, that.currencies);
        currencyFormatPattern = (String) TransferObjects.coalesce(currencyFormatPattern, that.currencyFormatPattern);
        accountName = (String) TransferObjects.coalesce(accountName, that.accountName);
    }

    public boolean equals(Object o) {
        // Returns false if any inherited field differs, before the fields here are compared.
        if (!super.equals(o)) return false;
        AccountItem that = (AccountItem) o;
        if (accountId != that.accountId) return false;
        if (currencies != null ? !currencies.equals(that.currencies) : that.currencies != null) return false;
        if (currencyFormatPattern != null ? !currencyFormatPattern.equals(that.currencyFormatPattern) : that.currencyFormatPattern != null) return false;
        if (accountName != null ? !accountName.equals(that.accountName) : that.accountName != null) return false;
        return true;
    }

    public int hashCode() {
        // Starts from Account2's hash, so both ids and the inherited fields count.
        int result = super.hashCode();
        result = result * 31 + accountId;
        result = result * 31 + (currencies != null ? currencies.hashCode() : 0);
        result = result * 31 + (currencyFormatPattern != null ? currencyFormatPattern.hashCode() : 0);
        result = result * 31 + (accountName != null ? accountName.hashCode() : 0);
        return result;
    }

    public boolean markReadOnly() {
        // Freezes the currencies list only when the inherited call reports true.
        if (super.markReadOnly()) {
            currencies.markReadOnly();
            return true;
        }
        return false;
    }

    protected Object createInstance() {
        AccountItem copy = new AccountItem();
        copyInto(copy);
        return copy;
    }

    public String toString() {
        return "AccountItem{" + "accountId=" + accountId + ", " + "currencies=" + currencies + ", " + "currencyFormatPattern=" + currencyFormatPattern + ", " + "accountName=" + accountName + ", " + super.toString() + "}";
    }

    public int getAccountId() {
        return accountId;
    }

    public ElementList getCurrencies() {
        return currencies;
    }

    public String getCurrencyFormatPattern() {
        return currencyFormatPattern;
    }

    public String getAccountName() {
        return accountName;
    }
}
