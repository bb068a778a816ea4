/*
 * Carries an instrument, a format mode and a precision as a diffable transfer object. readFrom and
 * writeTo handle these fields in the same order, after the superclass's fields, so the two methods
 * must change together. subtractFrom turns an object into a delta against another, and addTo
 * applies it back, field by field. markReadOnly freezes the instrument along with the object, and
 * every setter calls checkWritable before assigning. The read-only DEFAULT, returned by
 * emptyInstance, is the blank value.
 */
package com.fenvetro.dxmarket.api.order.details;

import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Details that the server sends with a validation result for the order's entry type: the instrument,
 * and the format mode and precision of the amounts entered. Each entry type sends a subclass.
 */
public class OrderDetailsBase extends DiffableObject implements ElementContainer {
    /**
     * Shared blank value, frozen by the static block below, so its setters run into checkWritable.
     */
    public static final OrderDetailsBase DEFAULT = new OrderDetailsBase();

    private Instrument instrument = Instrument.DEFAULT;
    private int formatMode = 0;
    private int precision = 0;

    static {
        DEFAULT.markReadOnly();
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Subclasses extend this by calling super.copyInto and then copying their own fields. The
     * instrument is assigned by reference, so the copy and the source share one Instrument object.
     */
    protected void copyInto(OrderDetailsBase target) {
        super.copyFrom(target);
        target.instrument = instrument;
        target.formatMode = formatMode;
        target.precision = precision;
    }

    /**
     * The field order must match writeTo: superclass fields first, then instrument, then format
     * mode, then precision.
     */
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        instrument = (Instrument) in.readCustomObject();
        formatMode = in.readInt();
        precision = in.readInt();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(instrument);
        out.writeInt(formatMode);
        out.writeInt(precision);
    }

    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        OrderDetailsBase that = (OrderDetailsBase) other;
        // Object fields go through difference and int fields through subtract. addTo reverses each
        // with coalesce and add, so each pair must stay matched field for field.
        instrument = (Instrument) TransferObjects.difference(instrument, that.instrument);
        formatMode = TransferObjects.subtract(formatMode, that.formatMode);
        precision = TransferObjects.subtract(precision, that.precision);
    }

    protected void addTo(DiffableObject other) {
        super.addTo(other);
        OrderDetailsBase that = (OrderDetailsBase) other;
        instrument = (Instrument) TransferObjects.coalesce(instrument, that.instrument);
        formatMode = TransferObjects.add(formatMode, that.formatMode);
        precision = TransferObjects.add(precision, that.precision);
    }

    /**
     * The cast below is reached only after super.equals has returned true. The instrument
     * comparison tolerates null on either side.
     */
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        OrderDetailsBase that = (OrderDetailsBase) o;
        if (instrument != null ? !instrument.equals(that.instrument) : that.instrument != null) return false;
        if (formatMode != that.formatMode) return false;
        if (precision != that.precision) return false;
        return true;
    }

    /**
     * Mixes the same three fields that equals compares, multiplying by 31 at each step, so objects
     * that are equal hash alike.
     */
    public int hashCode() {
        int result = super.hashCode();
        result = result * 31 + (instrument != null ? instrument.hashCode() : 0);
        result = result * 31 + formatMode;
        result = result * 31 + precision;
        return result;
    }

    /**
     * The instrument is frozen only on the call where super.markReadOnly returns true. Each
     * subclass repeats this pattern for its own object fields.
     */
    public boolean markReadOnly() {
        if (super.markReadOnly()) {
            instrument.markReadOnly();
            return true;
        }
        return false;
    }

    protected Object createInstance() {
        OrderDetailsBase copy = new OrderDetailsBase();
        copyInto(copy);
        return copy;
    }

    public String toString() {
        return "OrderDetailsBase{" + "instrument=" + instrument + ", " + "formatMode=" + formatMode + ", " + "precision=" + precision + ", " + super.toString() + "}";
    }

    public Instrument getInstrument() {
        return instrument;
    }

    /**
     * Calls checkWritable and checkNotNull before assigning, which keeps instrument non-null for
     * markReadOnly, since that method calls a method on it.
     */
    public void setInstrument(Instrument instrument) {
        checkWritable();
        checkNotNull(instrument);
        this.instrument = instrument;
    }

    public int getFormatMode() {
        return formatMode;
    }

    public void setFormatMode(int formatMode) {
        checkWritable();
        this.formatMode = formatMode;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        checkWritable();
        this.precision = precision;
    }
}
