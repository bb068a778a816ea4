/*
 * Extends the base search context with bank, city and country strings that narrow a branch search.
 * Each override calls the inherited version first and then handles its own three fields in the
 * fixed order bank, city, country, which writeTo and readFrom share. Setters check writability and
 * reject null, so the strings stay non-null when set through them. Freezing is left to the
 * inherited markReadOnly; the three strings are immutable and need none.
 */
package com.fenvetro.dxmarket.model.moneytransfer.search;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Search for a branch of a bank in a city of a country.
 */
public class BankBranchSearchContext extends SearchContext implements ElementContainer {
    /**
     * Marked read-only in the static block and handed out by emptyInstance as the shared empty
     * value.
     */
    public static final BankBranchSearchContext DEFAULT = new BankBranchSearchContext();

    static {
        DEFAULT.markReadOnly();
    }

    /**
     * All three start empty, the same as DEFAULT.
     */
    private String bank = "";
    private String city = "";
    private String country = "";

    public BankBranchSearchContext() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Calls the inherited copyInto first so the search type comes across as well, then assigns the
     * three strings by reference.
     */
    protected void copyInto(BankBranchSearchContext copy) {
        super.copyInto(copy);
        copy.bank = bank;
        copy.city = city;
        copy.country = country;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // The order here must match writeTo field for field.
        bank = in.readString();
        city = in.readString();
        country = in.readString();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeString(bank);
        out.writeString(city);
        out.writeString(country);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        // Inherited fields are diffed first, then bank, city and country each on its own through
        // TransferObjects.difference.
        super.subtractFrom(diff);
        BankBranchSearchContext other = (BankBranchSearchContext) diff;
        bank = (String) TransferObjects.difference(bank, other.bank);
        city = (String) TransferObjects.difference(city, other.city);
        country = (String) TransferObjects.difference(country, other.country);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        BankBranchSearchContext other = (BankBranchSearchContext) diff;
        bank = (String) TransferObjects.coalesce(bank, other.bank);
        city = (String) TransferObjects.coalesce(city, other.city);
        country = (String) TransferObjects.coalesce(country, other.country);
    }

    /**
     * Each setter touches one field, and equals and hashCode see the new value at once.
     */
    public void setBank(String bank) {
        checkWritable();
        requireNonNull(bank);
        this.bank = bank;
    }

    public void setCity(String city) {
        checkWritable();
        requireNonNull(city);
        this.city = city;
    }

    public void setCountry(String country) {
        checkWritable();
        requireNonNull(country);
        this.country = country;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        BankBranchSearchContext that = (BankBranchSearchContext) o;
        if (bank != null ? !bank.equals(that.bank) : that.bank != null) return false;
        if (city != null ? !city.equals(that.city) : that.city != null) return false;
        if (country != null ? !country.equals(that.country) : that.country != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // With super hash 1 and bank, city, country hashes 2, 3, 4 the result is
        // ((31*1+2)*31+3)*31+4 = 31810.
        int result = super.hashCode();
        result = 31 * result + (bank != null ? bank.hashCode() : 0);
        result = 31 * result + (city != null ? city.hashCode() : 0);
        result = 31 * result + (country != null ? country.hashCode() : 0);
        return result;
    }

    @Override
    protected Object createInstance() {
        BankBranchSearchContext copy = new BankBranchSearchContext();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "BankBranchSearchContext{" + "bank=" + bank + ", " + "city=" + city + ", " + "country=" + country + ", " + super.toString() + "}";
    }
}
