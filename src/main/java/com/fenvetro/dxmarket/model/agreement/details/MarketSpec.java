/*
 * Groups three nested objects for a market, a PriceFormat, an Increments and an Account2, into one
 * transfer object with the streaming, copying, diffing and freezing methods of DiffableObject. The
 * fields start at each type's DEFAULT and the setters reject null, so markReadOnly can freeze all
 * three without null checks. Diffs are taken field by field with TransferObjects.difference and
 * undone with coalesce. Copies share the nested objects rather than cloning them.
 */
package com.fenvetro.dxmarket.model.agreement.details;

import com.fenvetro.dxmarket.model.Increments;
import com.fenvetro.dxmarket.model.account.Account2;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * The market an order is entered for: its price format, its price increments and the account that trades it.
 */
public class MarketSpec extends DiffableObject implements ElementContainer {
    /**
     * Shared read-only instance returned by emptyInstance; its fields point at the DEFAULT
     * instances of PriceFormat, Increments and Account2.
     */
    public static final MarketSpec DEFAULT = new MarketSpec();

    private PriceFormat format = PriceFormat.DEFAULT;
    private Increments increments = Increments.DEFAULT;
    private Account2 account = Account2.DEFAULT;

    static {
        DEFAULT.markReadOnly();
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * The three nested objects are assigned by reference, so the copy and this object share them.
     */
    protected void copyInto(MarketSpec target) {
        super.copyFrom(target);
        target.format = format;
        target.increments = increments;
        target.account = account;
    }

    /**
     * Stream layout is superclass data, then format, increments and account; writeTo must keep
     * this same order, or readFrom's casts may throw ClassCastException.
     */
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        format = (PriceFormat) in.readCustomObject();
        increments = (Increments) in.readCustomObject();
        account = (Account2) in.readCustomObject();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(format);
        out.writeSerializable(increments);
        out.writeSerializable(account);
    }

    /**
     * The cast assumes other is a MarketSpec; the superclass fields are diffed before the three
     * nested objects.
     */
    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        MarketSpec that = (MarketSpec) other;
        format = (PriceFormat) TransferObjects.difference(format, that.format);
        increments = (Increments) TransferObjects.difference(increments, that.increments);
        account = (Account2) TransferObjects.difference(account, that.account);
    }

    protected void addTo(DiffableObject other) {
        super.addTo(other);
        MarketSpec that = (MarketSpec) other;
        format = (PriceFormat) TransferObjects.coalesce(format, that.format);
        increments = (Increments) TransferObjects.coalesce(increments, that.increments);
        account = (Account2) TransferObjects.coalesce(account, that.account);
    }

    /**
     * super.equals must reject null and objects of other classes before this unchecked cast.
     */
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        MarketSpec that = (MarketSpec) o;
        if (format != null ? !format.equals(that.format) : that.format != null) return false;
        if (increments != null ? !increments.equals(that.increments) : that.increments != null) return false;
        if (account != null ? !account.equals(that.account) : that.account != null) return false;
        return true;
    }

    public int hashCode() {
        int result = super.hashCode();
        result = result * 31 + (format != null ? format.hashCode() : 0);
        result = result * 31 + (increments != null ? increments.hashCode() : 0);
        result = result * 31 + (account != null ? account.hashCode() : 0);
        return result;
    }

    /**
     * When the superclass call returns true, the nested PriceFormat, Increments and Account2
     * objects are frozen as well, and true is passed back up.
     */
    public boolean markReadOnly() {
        if (super.markReadOnly()) {
            format.markReadOnly();
            increments.markReadOnly();
            account.markReadOnly();
            return true;
        }
        return false;
    }

    protected Object createInstance() {
        MarketSpec copy = new MarketSpec();
        copyInto(copy);
        return copy;
    }

    public String toString() {
        return "MarketSpec{" + "format=" + format + ", " + "increments=" + increments + ", " + "account=" + account + ", " + super.toString() + "}";
    }

    public PriceFormat getFormat() {
        return format;
    }

    public void setFormat(PriceFormat format) {
        checkWritable();
        checkNotNull(format);
        this.format = format;
    }

    public Increments getIncrements() {
        return increments;
    }

    public void setIncrements(Increments increments) {
        checkWritable();
        checkNotNull(increments);
        this.increments = increments;
    }

    public Account2 getAccount() {
        return account;
    }

    /**
     * checkWritable comes before checkNotNull, as in every setter of this class.
     */
    public void setAccount(Account2 account) {
        checkWritable();
        checkNotNull(account);
        this.account = account;
    }
}
