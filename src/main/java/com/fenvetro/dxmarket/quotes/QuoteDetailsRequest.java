/*
 * Describes one quote-details query as a DiffableObject with five fields, each starting at a
 * shared default: a list of elements, the instrument, a string key, the metrics and a chart range
 * of MONTH3. The fields travel in one fixed order through readFrom and writeTo and are diffed and
 * merged field by field. Setters change a built request, and each runs checkWritable and rejects
 * null before assigning. Marking the request read-only also marks its list, instrument and
 * metrics.
 */
package com.fenvetro.dxmarket.quotes;

import com.fenvetro.dxmarket.model.ChartRangeEnum;
import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmarket.model.Metrics;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * The quote details of one screen, by its key: the instrument, the chart range and timeframe, and
 * the studies to draw. MultiQuoteDetailsRequest carries a list of them.
 */
public class QuoteDetailsRequest extends DiffableObject implements ElementContainer {
    /**
     * The shared empty request that emptyInstance returns; read-only once the static block runs,
     * so its setters meet checkWritable on a read-only object.
     */
    public static final QuoteDetailsRequest DEFAULT = new QuoteDetailsRequest();

    static {
        DEFAULT.markReadOnly();
    }

    private ElementList elements = ElementList.EMPTY_LIST;
    private Instrument instrument = Instrument.DEFAULT;
    private String key = "";
    private Metrics metrics = Metrics.DEFAULT;
    /**
     * The range a new request holds until readFrom, copyInto, addTo or setRange replaces it.
     */
    private ChartRangeEnum range = ChartRangeEnum.MONTH3;

    public QuoteDetailsRequest() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Copies references only, so the copy shares the list, instrument and metrics objects with
     * this request.
     */
    protected void copyInto(QuoteDetailsRequest copy) {
        super.copyStateTo(copy);
        copy.elements = elements;
        copy.instrument = instrument;
        copy.key = key;
        copy.metrics = metrics;
        copy.range = range;
    }

    /**
     * The base state is read first, then the five fields in declaration order.
     */
    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // The order here must match writeTo field for field.
        elements = (ElementList) in.readCustomObject();
        instrument = (Instrument) in.readCustomObject();
        key = in.readString();
        metrics = (Metrics) in.readCustomObject();
        range = (ChartRangeEnum) in.readCustomObject();
    }

    /**
     * Writes in the same order readFrom reads: elements, instrument, key, metrics, range, with the
     * key as a plain string.
     */
    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(elements);
        out.writeSerializable(instrument);
        out.writeString(key);
        out.writeSerializable(metrics);
        out.writeSerializable(range);
    }

    /**
     * Each field becomes TransferObjects.difference of it and the other request's field, the
     * string key included.
     */
    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        QuoteDetailsRequest other = (QuoteDetailsRequest) diff;
        elements = (ElementList) TransferObjects.difference(elements, other.elements);
        instrument = (Instrument) TransferObjects.difference(instrument, other.instrument);
        key = (String) TransferObjects.difference(key, other.key);
        metrics = (Metrics) TransferObjects.difference(metrics, other.metrics);
        range = (ChartRangeEnum) TransferObjects.difference(range, other.range);
    }

    /**
     * Merges each field with TransferObjects.coalesce of this request's value and the other's, in
     * the same field order as subtractFrom.
     */
    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        QuoteDetailsRequest other = (QuoteDetailsRequest) diff;
        elements = (ElementList) TransferObjects.coalesce(elements, other.elements);
        instrument = (Instrument) TransferObjects.coalesce(instrument, other.instrument);
        key = (String) TransferObjects.coalesce(key, other.key);
        metrics = (Metrics) TransferObjects.coalesce(metrics, other.metrics);
        range = (ChartRangeEnum) TransferObjects.coalesce(range, other.range);
    }

    public ElementList getElements() {
        return elements;
    }

    public Instrument getInstrument() {
        return instrument;
    }

    public String getKey() {
        return key;
    }

    public Metrics getMetrics() {
        return metrics;
    }

    public ChartRangeEnum getRange() {
        return range;
    }

    /**
     * Each setter runs checkWritable before requireNonNull, so on a read-only request the
     * writability check acts first, even for a null value.
     */
    public void setElements(ElementList elements) {
        checkWritable();
        requireNonNull(elements);
        this.elements = elements;
    }

    public void setInstrument(Instrument instrument) {
        checkWritable();
        requireNonNull(instrument);
        this.instrument = instrument;
    }

    /**
     * Null is rejected by requireNonNull; no other check is made on the key's value.
     */
    public void setKey(String key) {
        checkWritable();
        requireNonNull(key);
        this.key = key;
    }

    public void setMetrics(Metrics metrics) {
        checkWritable();
        requireNonNull(metrics);
        this.metrics = metrics;
    }

    /**
     * Every field here can be replaced, but only on a writable request and never with null.
     */
    public void setRange(ChartRangeEnum range) {
        checkWritable();
        requireNonNull(range);
        this.range = range;
    }

    /**
     * Compares the base state, then the five fields in declaration order with null-tolerant
     * checks.
     */
    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        QuoteDetailsRequest that = (QuoteDetailsRequest) o;
        if (elements != null ? !elements.equals(that.elements) : that.elements != null) return false;
        if (instrument != null ? !instrument.equals(that.instrument) : that.instrument != null) return false;
        if (key != null ? !key.equals(that.key) : that.key != null) return false;
        if (metrics != null ? !metrics.equals(that.metrics) : that.metrics != null) return false;
        if (range != null ? !range.equals(that.range) : that.range != null) return false;
        return true;
    }

    /**
     * Folds the same five fields that equals compares, so equal requests hash alike.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (elements != null ? elements.hashCode() : 0);
        result = 31 * result + (instrument != null ? instrument.hashCode() : 0);
        result = 31 * result + (key != null ? key.hashCode() : 0);
        result = 31 * result + (metrics != null ? metrics.hashCode() : 0);
        result = 31 * result + (range != null ? range.hashCode() : 0);
        return result;
    }

    /**
     * Only the list, instrument and metrics are marked; key and range are not passed to
     * markReadOnly. If the base call returns false, nothing nested is touched and false is
     * returned.
     */
    @Override
    public boolean markReadOnly() {
        if (!super.markReadOnly()) return false;
        elements.markReadOnly();
        instrument.markReadOnly();
        metrics.markReadOnly();
        return true;
    }

    /**
     * Starts from the public constructor's defaults and overwrites every field through copyInto.
     */
    @Override
    protected Object createInstance() {
        QuoteDetailsRequest copy = new QuoteDetailsRequest();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "QuoteDetailsRequest{" + "elements=" + elements + ", " + "instrument=" + instrument + ", " + "key=" + key + ", " + "metrics=" + metrics + ", " + "range=" + range + ", " + super.toString() + "}";
    }
}
