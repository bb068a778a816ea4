package com.fenvetro.dxmarket.model.account;

import com.fenvetro.dxmarket.model.CurrencyTO;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Trading account: its numeric id and its code as shown to the user.
 */
public class Account2 extends DiffableObject implements ElementContainer {
    public static final Account2 DEFAULT = new Account2();

    private String code = "";
    private int id = 0;
    private CurrencyTO currency = CurrencyTO.INSTANCE;

    static {
        DEFAULT.markReadOnly();
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(Account2 target) {
        super.copyFrom(target);
        target.code = code;
        target.id = id;
        target.currency = currency;
    }

    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        code = in.readString();
        id = in.readInt();
        currency = (CurrencyTO) in.readCustomObject();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeString(code);
        out.writeInt(id);
        out.writeSerializable(currency);
    }

    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        Account2 that = (Account2) other;
        code = (String) TransferObjects.difference(code, that.code);
        id = TransferObjects.subtract(id, that.id);
        currency = (CurrencyTO) TransferObjects.difference(currency, that.currency);
    }

    protected void addTo(DiffableObject other) {
        super.addTo(other);
        Account2 that = (Account2) other;
        code = (String) TransferObjects.coalesce(code, that.code);
        id = TransferObjects.add(id, that.id);
        currency = (CurrencyTO) TransferObjects.coalesce(currency, that.currency);
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        Account2 that = (Account2) o;
        if (code != null ? !code.equals(that.code) : that.code != null) return false;
        if (id != that.id) return false;
        if (currency != null ? !currency.equals(that.currency) : that.currency != null) return false;
        return true;
    }

    public int hashCode() {
        int result = super.hashCode();
        result = result * 31 + (code != null ? code.hashCode() : 0);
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
        return "Account2{" + "code=" + code + ", " + "id=" + id + ", " + super.toString() + "}";
    }

    public String getCode() {
        return code;
    }

    public int getId() {
        return id;
    }

    public CurrencyTO getCurrency() {
        return currency;
    }

    public void setCurrency(CurrencyTO currency) {
        checkWritable();
        checkNotNull(currency);
        this.currency = currency;
    }
}
