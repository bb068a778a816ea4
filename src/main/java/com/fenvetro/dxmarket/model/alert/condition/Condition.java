/*
 * Groups four parts of an alert condition: an instrument operand, a connector, a value and a
 * period. Each part is a diffable object of its own that starts as its type's DEFAULT. The parts
 * are streamed, combined, compared, hashed and frozen in the order connector, instrument, period,
 * value, while accept hands them to a ConditionListener in a different order. Setters exist for
 * three of the parts; the period changes only through readFrom, copying and the subtract and add
 * steps.
 */
package com.fenvetro.dxmarket.model.alert.condition;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * One condition of an alert: an instrument price compared by a connector with a value, over a
 * period for change conditions. It hands its parts to a ConditionListener in that order.
 */
public class Condition extends DiffableObject implements ElementContainer, ConditionNode {
    /**
     * The static block may sit above the instance fields because their initialisers run inside
     * this constructor call. By the time markReadOnly runs, all four parts already hold their
     * defaults.
     */
    public static final Condition DEFAULT = new Condition();

    static {
        DEFAULT.markReadOnly();
    }

    /**
     * Each part starts at its type's DEFAULT. markReadOnly dereferences all four without a null
     * test, and the setters' requireNonNull checks keep them non-null.
     */
    private InstrumentCondition instrumentCondition = InstrumentCondition.DEFAULT;
    private Connector connector = Connector.DEFAULT;
    private ValueCondition valueCondition = ValueCondition.DEFAULT;
    private Period period = Period.DEFAULT;

    public Condition() {
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * createInstance calls this by the name copyTo. It copies references, so the copy shares the
     * four part objects with this condition.
     */
    protected void copyTo(Condition target) {
        super.copyStateTo(target);
        target.instrumentCondition = instrumentCondition;
        target.connector = connector;
        target.valueCondition = valueCondition;
        target.period = period;
    }

    /**
     * Reads connector, instrument, period, value, the same order writeTo uses. This order differs
     * from both declaration order and accept's order, so any change must be made in both stream
     * methods together.
     */
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        connector = (Connector) in.readCustomObject();
        instrumentCondition = (InstrumentCondition) in.readCustomObject();
        period = (Period) in.readCustomObject();
        valueCondition = (ValueCondition) in.readCustomObject();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(connector);
        out.writeSerializable(instrumentCondition);
        out.writeSerializable(period);
        out.writeSerializable(valueCondition);
    }

    /**
     * Each part is combined with its counterpart through TransferObjects.difference after the
     * superclass step; addTo mirrors this part by part with coalesce.
     */
    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        Condition that = (Condition) other;
        connector = (Connector) TransferObjects.difference(connector, that.connector);
        instrumentCondition = (InstrumentCondition) TransferObjects.difference(instrumentCondition, that.instrumentCondition);
        period = (Period) TransferObjects.difference(period, that.period);
        valueCondition = (ValueCondition) TransferObjects.difference(valueCondition, that.valueCondition);
    }

    protected void addTo(DiffableObject other) {
        super.addTo(other);
        Condition that = (Condition) other;
        connector = (Connector) TransferObjects.coalesce(connector, that.connector);
        instrumentCondition = (InstrumentCondition) TransferObjects.coalesce(instrumentCondition, that.instrumentCondition);
        period = (Period) TransferObjects.coalesce(period, that.period);
        valueCondition = (ValueCondition) TransferObjects.coalesce(valueCondition, that.valueCondition);
    }

    public void setInstrumentCondition(InstrumentCondition instrumentCondition) {
        checkWritable();
        requireNonNull(instrumentCondition);
        this.instrumentCondition = instrumentCondition;
    }

    public void setConnector(Connector connector) {
        checkWritable();
        requireNonNull(connector);
        this.connector = connector;
    }

    public void setValueCondition(ValueCondition valueCondition) {
        checkWritable();
        requireNonNull(valueCondition);
        this.valueCondition = valueCondition;
    }

    /**
     * Visits the operand, the period, the connector and the value, in this order.
     */
    public void accept(ConditionListener listener) {
        // Each call binds to the visit overload chosen at compile time from the field's declared
        // type, so a listener receives exactly one call per part.
        listener.visit(instrumentCondition);
        listener.visit(period);
        listener.visit(connector);
        listener.visit(valueCondition);
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) {
            return false;
        }
        // The cast is reached only after super.equals has returned true.
        Condition that = (Condition) o;
        if (connector != null ? !connector.equals(that.connector) : that.connector != null) {
            return false;
        }
        if (instrumentCondition != null ? !instrumentCondition.equals(that.instrumentCondition) : that.instrumentCondition != null) {
            return false;
        }
        if (period != null ? !period.equals(that.period) : that.period != null) {
            return false;
        }
        if (valueCondition != null ? !valueCondition.equals(that.valueCondition) : that.valueCondition != null) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int result = super.hashCode();
        // Example: with all four parts null, the steps multiply the superclass hash by 31 four
        // times, so a superclass hash of 1 gives 923521.
        result = 31 * result + (connector != null ? connector.hashCode() : 0);
        result = 31 * result + (instrumentCondition != null ? instrumentCondition.hashCode() : 0);
        result = 31 * result + (period != null ? period.hashCode() : 0);
        result = 31 * result + (valueCondition != null ? valueCondition.hashCode() : 0);
        return result;
    }

    public boolean markReadOnly() {
        // The four parts are frozen only when super.markReadOnly() returns true, in the same
        // connector, instrument, period, value order used for streaming.
        if (super.markReadOnly()) {
            connector.markReadOnly();
            instrumentCondition.markReadOnly();
            period.markReadOnly();
            valueCondition.markReadOnly();
            return true;
        }
        return false;
    }

    /**
     * Builds a plain Condition and fills it through copyTo, so the copy is writable until it is
     * frozen itself.
     */
    protected Object createInstance() {
        Condition copy = new Condition();
        copyTo(copy);
        return copy;
    }

    public String toString() {
        return "Condition{" + "instrumentCondition=" + instrumentCondition + ", " + "connector=" + connector + ", " + "valueCondition=" + valueCondition + ", " + "period=" + period + ", " + super.toString() + "}";
    }
}
