/*
 * Describes a statement query: an aggregation type, an instrument and two long times, from and to,
 * on top of the ChangeRequest base state. Copying, serialization, diffs, equality and hashing all
 * walk the fields in the order aggregationType, from, instrument, to, after the base state. In
 * diffs the object fields use TransferObjects.difference and coalesce, while the two longs use
 * TransferObjects.subtract and add. A frozen DEFAULT serves as the empty instance; each setter
 * runs checkWritable, and the object setters refuse null.
 */
package com.fenvetro.dxmarket.model.history.statement;

import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Asks for the statement of an instrument between two times, aggregated by the given type.
 */
public class AggregationRequest extends ChangeRequest implements ElementContainer {
    public static final AggregationRequest DEFAULT = new AggregationRequest();

    static {
        DEFAULT.markReadOnly();
    }

    /**
     * Starts at AggregationType.DEFAULT, ordinal 0, not at null, so markReadOnly can call
     * aggregationType.markReadOnly() without a check.
     */
    private AggregationType aggregationType = AggregationType.DEFAULT;
    /**
     * Both times start at zero, and setFrom and setTo store any long they are given.
     */
    private long from;
    private Instrument instrument = Instrument.DEFAULT;
    private long to;

    public AggregationRequest() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(AggregationRequest copy) {
        super.copyFrom(copy);
        copy.aggregationType = aggregationType;
        copy.from = from;
        copy.instrument = instrument;
        copy.to = to;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // The order here must match writeTo field for field.
        aggregationType = (AggregationType) in.readCustomObject();
        from = in.readLong();
        instrument = (Instrument) in.readCustomObject();
        to = in.readLong();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(aggregationType);
        out.writeLong(from);
        out.writeSerializable(instrument);
        out.writeLong(to);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        AggregationRequest other = (AggregationRequest) diff;
        aggregationType = (AggregationType) TransferObjects.difference(aggregationType, other.aggregationType);
        from = TransferObjects.subtract(from, other.from);
        instrument = (Instrument) TransferObjects.difference(instrument, other.instrument);
        to = TransferObjects.subtract(to, other.to);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        AggregationRequest other = (AggregationRequest) diff;
        aggregationType = (AggregationType) TransferObjects.coalesce(aggregationType, other.aggregationType);
        from = TransferObjects.add(from, other.from);
        instrument = (Instrument) TransferObjects.coalesce(instrument, other.instrument);
        to = TransferObjects.add(to, other.to);
    }

    @Override
    public boolean isPersistent() {
        // True only when every field matches DEFAULT's, that is aggregationType DEFAULT, from 0,
        // Instrument.DEFAULT and to 0, with matching base state.
        return equals(DEFAULT);
    }

    public void setAggregationType(AggregationType aggregationType) {
        checkWritable();
        requireNonNull(aggregationType);
        this.aggregationType = aggregationType;
    }

    public void setFrom(long from) {
        checkWritable();
        this.from = from;
    }

    public void setInstrument(Instrument instrument) {
        checkWritable();
        requireNonNull(instrument);
        this.instrument = instrument;
    }

    public void setTo(long to) {
        checkWritable();
        this.to = to;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        AggregationRequest that = (AggregationRequest) o;
        // Fields are compared in the same order that hashCode mixes them in, so equal requests
        // hash alike.
        if (aggregationType != null ? !aggregationType.equals(that.aggregationType) : that.aggregationType != null) return false;
        if (from != that.from) return false;
        if (instrument != null ? !instrument.equals(that.instrument) : that.instrument != null) return false;
        if (to != that.to) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (aggregationType != null ? aggregationType.hashCode() : 0);
        // Folds the 64-bit time into 32 bits by XOR of its two halves: from = 4294967297 has high
        // half 1 and low half 1, so it adds 0 here.
        result = 31 * result + (int) (from ^ (from >>> 32));
        result = 31 * result + (instrument != null ? instrument.hashCode() : 0);
        result = 31 * result + (int) (to ^ (to >>> 32));
        return result;
    }

    @Override
    public boolean markReadOnly() {
        if (!super.markReadOnly()) return false;
        // Reached only when the base call returns true; both nested objects are frozen, and the
        // two longs need nothing.
        aggregationType.markReadOnly();
        instrument.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        AggregationRequest copy = new AggregationRequest();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "AggregationRequest{" + "aggregationType=" + aggregationType + ", " + "from=" + from + ", " + "instrument=" + instrument + ", " + "to=" + to + ", " + super.toString() + "}";
    }
}
