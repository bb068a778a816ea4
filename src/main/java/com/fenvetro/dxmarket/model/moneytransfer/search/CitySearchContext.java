/*
 * Extends the base search context with one country string for finding cities within that country.
 * Every override runs the inherited step first and then handles country, so the stream carries the
 * type before the country. DEFAULT, frozen in the static block, is the empty instance.
 */
package com.fenvetro.dxmarket.model.moneytransfer.search;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Search for a city of a country.
 */
public class CitySearchContext extends SearchContext implements ElementContainer {
    public static final CitySearchContext DEFAULT = new CitySearchContext();

    static {
        DEFAULT.markReadOnly();
    }

    private String country = "";

    public CitySearchContext() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(CitySearchContext copy) {
        // Runs the inherited copy first so the type is carried over too, then assigns country.
        super.copyInto(copy);
        copy.country = country;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // Read after the inherited fields because writeTo writes country after them.
        country = in.readString();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeString(country);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        CitySearchContext other = (CitySearchContext) diff;
        country = (String) TransferObjects.difference(country, other.country);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        CitySearchContext other = (CitySearchContext) diff;
        country = (String) TransferObjects.coalesce(country, other.country);
    }

    public void setCountry(String country) {
        // Both checks precede the assignment, so country is only replaced after they pass.
        checkWritable();
        requireNonNull(country);
        this.country = country;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        CitySearchContext that = (CitySearchContext) o;
        if (country != null ? !country.equals(that.country) : that.country != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // E.g. super hash 4 and country hash 9 give 31*4+9 = 133.
        int result = super.hashCode();
        result = 31 * result + (country != null ? country.hashCode() : 0);
        return result;
    }

    @Override
    protected Object createInstance() {
        // Uses this class's copyInto, so the copy keeps both the type and the country.
        CitySearchContext copy = new CitySearchContext();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "CitySearchContext{" + "country=" + country + ", " + super.toString() + "}";
    }
}
