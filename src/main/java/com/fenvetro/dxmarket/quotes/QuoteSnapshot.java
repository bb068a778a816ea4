/*
 * Holds the server's quote details for one key as a DiffableObject: a chart, a candle price under
 * the name description, the key, the metrics and the quote. Each of these starts at a shared
 * default. The five fields go through readFrom, writeTo, subtractFrom, addTo, equals and hashCode
 * in the same order. The class has no setters, so fields change only through readFrom, the diff
 * and merge methods, and copyInto. Marking a snapshot read-only also marks its four object fields.
 */
package com.fenvetro.dxmarket.quotes;

import com.fenvetro.dxmarket.model.Chart;
import com.fenvetro.dxmarket.model.Metrics;
import com.fenvetro.dxmarket.model.Quote;
import com.fenvetro.dxmarket.model.quotes.CandlePrice;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * The quote details of one screen, by the key of its QuoteDetailsRequest: the quote, the chart
 * with its studies, the timeframe, and the price that the chart is drawn from.
 */
public class QuoteSnapshot extends DiffableObject implements ElementContainer {
    public static final QuoteSnapshot DEFAULT = new QuoteSnapshot();

    static {
        // Marking DEFAULT read-only also marks the shared chart, candle price, metrics and quote
        // defaults it holds, through the markReadOnly override below.
        DEFAULT.markReadOnly();
    }

    private Chart chart = Chart.INSTANCE;
    /**
     * Holds a CandlePrice although it is named description; getDescription returns it.
     */
    private CandlePrice description = CandlePrice.DEFAULT;
    private String key = "";
    private Metrics metrics = Metrics.DEFAULT;
    private Quote quote = Quote.DEFAULT;

    public QuoteSnapshot() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Copies references, so the copy shares its chart, price, metrics and quote with this
     * snapshot.
     */
    protected void copyInto(QuoteSnapshot copy) {
        super.copyStateTo(copy);
        copy.chart = chart;
        copy.description = description;
        copy.key = key;
        copy.metrics = metrics;
        copy.quote = quote;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // The order here must match writeTo field for field.
        chart = (Chart) in.readCustomObject();
        description = (CandlePrice) in.readCustomObject();
        key = in.readString();
        metrics = (Metrics) in.readCustomObject();
        quote = (Quote) in.readCustomObject();
    }

    /**
     * Writes in the same order readFrom reads, with the key as a plain string between the
     * description and the metrics.
     */
    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(chart);
        out.writeSerializable(description);
        out.writeString(key);
        out.writeSerializable(metrics);
        out.writeSerializable(quote);
    }

    /**
     * Replaces each field with TransferObjects.difference against the other snapshot's field;
     * addTo merges back with coalesce in the same order.
     */
    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        QuoteSnapshot other = (QuoteSnapshot) diff;
        chart = (Chart) TransferObjects.difference(chart, other.chart);
        description = (CandlePrice) TransferObjects.difference(description, other.description);
        key = (String) TransferObjects.difference(key, other.key);
        metrics = (Metrics) TransferObjects.difference(metrics, other.metrics);
        quote = (Quote) TransferObjects.difference(quote, other.quote);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        QuoteSnapshot other = (QuoteSnapshot) diff;
        chart = (Chart) TransferObjects.coalesce(chart, other.chart);
        description = (CandlePrice) TransferObjects.coalesce(description, other.description);
        key = (String) TransferObjects.coalesce(key, other.key);
        metrics = (Metrics) TransferObjects.coalesce(metrics, other.metrics);
        quote = (Quote) TransferObjects.coalesce(quote, other.quote);
    }

    /**
     * Getters return the stored objects themselves, not copies.
     */
    public Chart getChart() {
        return chart;
    }

    public CandlePrice getDescription() {
        return description;
    }

    public String getKey() {
        return key;
    }

    public Metrics getMetrics() {
        return metrics;
    }

    public Quote getQuote() {
        return quote;
    }

    /**
     * The same shared empty snapshot as DEFAULT, under the name that the live objects look it up by.
     */
    public static final QuoteSnapshot EMPTY = DEFAULT;

    /**
     * Compares the base state, then all five fields with null-tolerant checks.
     */
    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        QuoteSnapshot that = (QuoteSnapshot) o;
        if (chart != null ? !chart.equals(that.chart) : that.chart != null) return false;
        if (description != null ? !description.equals(that.description) : that.description != null) return false;
        if (key != null ? !key.equals(that.key) : that.key != null) return false;
        if (metrics != null ? !metrics.equals(that.metrics) : that.metrics != null) return false;
        if (quote != null ? !quote.equals(that.quote) : that.quote != null) return false;
        return true;
    }

    /**
     * Folds the same five fields that equals compares, so equal snapshots hash alike.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (chart != null ? chart.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (key != null ? key.hashCode() : 0);
        result = 31 * result + (metrics != null ? metrics.hashCode() : 0);
        result = 31 * result + (quote != null ? quote.hashCode() : 0);
        return result;
    }

    /**
     * When the base call returns false, the nested objects are left alone and false is returned.
     * The key is a string and is not marked.
     */
    @Override
    public boolean markReadOnly() {
        if (!super.markReadOnly()) return false;
        chart.markReadOnly();
        description.markReadOnly();
        metrics.markReadOnly();
        quote.markReadOnly();
        return true;
    }

    /**
     * Starts from the public constructor's defaults and takes every field through copyInto.
     */
    @Override
    protected Object createInstance() {
        QuoteSnapshot copy = new QuoteSnapshot();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "QuoteSnapshot{" + "chart=" + chart + ", " + "description=" + description + ", " + "key=" + key + ", " + "metrics=" + metrics + ", " + "quote=" + quote + ", " + super.toString() + "}";
    }
}
