/*
 * Adds one instrument to the request state kept by RequestBase, and takes part in copying,
 * serialization, diffs and freezing by running each RequestBase step first and then handling the
 * instrument. A shared read-only DEFAULT holds Instrument.DEFAULT, and setInstrument runs
 * checkWritable and refuses a null instrument.
 */
package com.fenvetro.dxmarket.model.history.orders;

import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmarket.model.common.base.RequestBase;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Asks for the order details of an instrument, page by page.
 */
public class OrderDetailsRequest extends RequestBase implements ElementContainer {
    public static final OrderDetailsRequest DEFAULT = new OrderDetailsRequest();

    static {
        DEFAULT.markReadOnly();
    }

    private Instrument instrument = Instrument.DEFAULT;

    public OrderDetailsRequest() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(OrderDetailsRequest copy) {
        super.copyFrom(copy);
        // The copy gets the same Instrument object by reference, so markReadOnly on either request
        // calls markReadOnly on that one shared instance.
        copy.instrument = instrument;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // Read right after the base fields, the position writeTo gives it; changing the order on
        // one side only would break the cast.
        instrument = (Instrument) in.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(instrument);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        OrderDetailsRequest other = (OrderDetailsRequest) diff;
        instrument = (Instrument) TransferObjects.difference(instrument, other.instrument);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        OrderDetailsRequest other = (OrderDetailsRequest) diff;
        instrument = (Instrument) TransferObjects.coalesce(instrument, other.instrument);
    }

    @Override
    public boolean isPersistent() {
        // True only when this request equals DEFAULT, so the instrument and all RequestBase state
        // must match the shared empty request.
        return equals(DEFAULT);
    }

    public void setInstrument(Instrument instrument) {
        checkWritable();
        requireNonNull(instrument);
        this.instrument = instrument;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        OrderDetailsRequest that = (OrderDetailsRequest) o;
        if (instrument != null ? !instrument.equals(that.instrument) : that.instrument != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Built from the same fields that equals compares, so two equal requests give the same
        // hash.
        result = 31 * result + (instrument != null ? instrument.hashCode() : 0);
        return result;
    }

    @Override
    public boolean markReadOnly() {
        if (!super.markReadOnly()) return false;
        // Reached only when the base call returns true; because setInstrument refuses null, this
        // call skips a null check.
        instrument.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        OrderDetailsRequest copy = new OrderDetailsRequest();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "OrderDetailsRequest{" + "instrument=" + instrument + ", " + super.toString() + "}";
    }
}
