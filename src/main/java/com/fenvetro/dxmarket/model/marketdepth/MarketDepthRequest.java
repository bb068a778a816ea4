/*
 * Holds one market depth request entry: an id string and an instrument, on top of the
 * DiffableObject base state. It has getters and setters for both fields, and each setter runs
 * checkWritable and refuses null. Copying, serialization, diffs and equality handle the base state
 * first, then id, then instrument, and readFrom must read in the order writeTo writes.
 */
package com.fenvetro.dxmarket.model.marketdepth;

import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * One market depth level asked for: the instrument, under an id that the answer carries back
 * as its token.
 */
public class MarketDepthRequest extends DiffableObject implements ElementContainer {
    public static final MarketDepthRequest DEFAULT = new MarketDepthRequest();

    static {
        DEFAULT.markReadOnly();
    }

    /**
     * Starts as a non-null string, and setId refuses null, so equals and hashCode normally take
     * the String branch.
     */
    private String id = "";
    private Instrument instrument = Instrument.DEFAULT;

    public MarketDepthRequest() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(MarketDepthRequest copy) {
        // The base state is handed over through copyStateTo; the copy then gets the same id string
        // and Instrument object by reference.
        super.copyStateTo(copy);
        copy.id = id;
        copy.instrument = instrument;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // The id is read first and the instrument second, matching writeTo; both come right after
        // the base fields.
        id = in.readString();
        instrument = (Instrument) in.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeString(id);
        out.writeSerializable(instrument);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        MarketDepthRequest other = (MarketDepthRequest) diff;
        // The id string goes through difference and coalesce like the instrument, with the result
        // cast back to String.
        id = (String) TransferObjects.difference(id, other.id);
        instrument = (Instrument) TransferObjects.difference(instrument, other.instrument);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        MarketDepthRequest other = (MarketDepthRequest) diff;
        id = (String) TransferObjects.coalesce(id, other.id);
        instrument = (Instrument) TransferObjects.coalesce(instrument, other.instrument);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        checkWritable();
        requireNonNull(id);
        this.id = id;
    }

    public Instrument getInstrument() {
        return instrument;
    }

    public void setInstrument(Instrument instrument) {
        checkWritable();
        requireNonNull(instrument);
        this.instrument = instrument;
    }

    @Override
    public boolean equals(Object o) {
        // A false base result ends the check before the cast, and ids are compared with
        // String.equals, so two requests whose ids hold the same text match.
        if (!super.equals(o)) return false;
        MarketDepthRequest that = (MarketDepthRequest) o;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (instrument != null ? !instrument.equals(that.instrument) : that.instrument != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (instrument != null ? instrument.hashCode() : 0);
        return result;
    }

    @Override
    public boolean markReadOnly() {
        if (!super.markReadOnly()) return false;
        // Only the instrument is frozen, when the base markReadOnly returns true; the id is a
        // String and needs nothing.
        instrument.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        MarketDepthRequest copy = new MarketDepthRequest();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "MarketDepthRequest{" + "id=" + id + ", " + "instrument=" + instrument + ", " + super.toString() + "}";
    }
}
