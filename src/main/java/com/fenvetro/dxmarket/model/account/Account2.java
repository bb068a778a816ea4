/*
 * Describes an account as a diffable transfer object with a type string, an int id and an
 * AccountCurrency. readFrom and writeTo fix the wire order, subtractFrom and addTo pair up field
 * by field, and the read-only DEFAULT serves as the empty instance. The one setter, setCurrency,
 * checks writability before it assigns.
 */
package com.fenvetro.dxmarket.model.account;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Trading account: its numeric id, its type (the text that chart labels show after an amount)
 * and its currency.
 */
public class Account2 extends DiffableObject implements ElementContainer {
    /**
     * Shared empty instance, frozen in the static block. AccountItem returns its own EMPTY
     * instead.
     */
    public static final Account2 DEFAULT = new Account2();

    private String type = "";
    private int id = 0;
    private AccountCurrency currency = AccountCurrency.DEFAULT;

    static {
        DEFAULT.markReadOnly();
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(Account2 target) {
        super.copyFrom(target);
        target.type = type;
        target.id = id;
        target.currency = currency;
    }

    public void readFrom(TransferObjectInputStream in) throws IOException {
        // After the superclass part, the wire order is type, id, currency. AccountItem reads its
        // own fields after these, so changing this order also shifts every AccountItem.
        super.readFrom(in);
        type = in.readString();
        id = in.readInt();
        currency = (AccountCurrency) in.readCustomObject();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeString(type);
        out.writeInt(id);
        out.writeSerializable(currency);
    }

    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        Account2 that = (Account2) other;
        // The string and currency go through TransferObjects.difference and the int id through
        // subtract. addTo mirrors this with coalesce and add.
        type = (String) TransferObjects.difference(type, that.type);
        id = TransferObjects.subtract(id, that.id);
        currency = (AccountCurrency) TransferObjects.difference(currency, that.currency);
    }

    protected void addTo(DiffableObject other) {
        super.addTo(other);
        Account2 that = (Account2) other;
        type = (String) TransferObjects.coalesce(type, that.type);
        id = TransferObjects.add(id, that.id);
        currency = (AccountCurrency) TransferObjects.coalesce(currency, that.currency);
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        Account2 that = (Account2) o;
        if (type != null ? !type.equals(that.type) : that.type != null) return false;
        if (id != that.id) return false;
        if (currency != null ? !currency.equals(that.currency) : that.currency != null) return false;
        return true;
    }

    public int hashCode() {
        // Mixes in the same three fields that equals compares, multiplying by 31 at each step; id
        // is added as is.
        int result = super.hashCode();
        result = result * 31 + (type != null ? type.hashCode() : 0);
        result = result * 31 + id;
        result = result * 31 + (currency != null ? currency.hashCode() : 0);
        return result;
    }

    protected Object createInstance() {
        Account2 copy = new Account2();
        copyInto(copy);
        return copy;
    }

    public String toString() {
        return "Account2{" + "type=" + type + ", " + "id=" + id + ", " + super.toString() + "}";
    }

    public String getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public AccountCurrency getCurrency() {
        return currency;
    }

    public void setCurrency(AccountCurrency currency) {
        // checkWritable runs before checkNotNull, and both run before the assignment, so the field
        // changes only after both checks return.
        checkWritable();
        checkNotNull(currency);
        this.currency = currency;
    }
}
