/*
 * Transfer object that pairs one Quote with one Chart and supports binary stream I/O, field-wise
 * diff and merge, equality and a frozen shared default. Each method deals with the base
 * DiffableObject first and only then with chart and quote, so base state always comes before the
 * two fields. readFrom must mirror writeTo: the stream carries chart and then quote, and both
 * methods refuse a stream whose count is below 10. A new instance starts from Quote.DEFAULT and
 * Chart.INSTANCE, and createInstance with copyInto builds duplicates that share the nested objects
 * by reference.
 */
package com.fenvetro.dxmarket.quotes;

import com.fenvetro.dxmarket.model.Chart;
import com.fenvetro.dxmarket.model.Quote;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class MiniChartTO extends DiffableObject implements ElementContainer {
    /**
     * Shared empty instance that emptyInstance returns; the static block below freezes it right
     * after this field initializer has built it.
     */
    public static final MiniChartTO DEFAULT = new MiniChartTO();
    private Quote quote;
    private Chart chart;

    static {
        (MiniChartTO.DEFAULT).markReadOnly();
    }

    public MiniChartTO() {
        super();
        this.quote = Quote.DEFAULT;
        this.chart = Chart.INSTANCE;
    }

    @Override
    public DiffableObject emptyInstance() {
        return (MiniChartTO.DEFAULT);
    }

    /**
     * Copies the base state first and then the two references, so the duplicate shares the same
     * Quote and Chart objects as the source instead of holding its own copies.
     */
    protected void copyInto(MiniChartTO to) {
        super.copyStateTo(to);
        to.quote = this.quote;
        to.chart = this.chart;
    }

    @Override
    public void readFrom(TransferObjectInputStream ttt_0) throws IOException {
        // A count under 10 makes the read fail with InvalidObjectException before anything is
        // consumed, and the message reports that count as the protocol version; writeTo applies
        // the same bound.
        int factoryCount = ttt_0.getFactoryCount();
        if (factoryCount < 10) {
            throw new InvalidObjectException(("Unable to serialize/deserialize this class for protocol version " + factoryCount));
        }
        super.readFrom(ttt_0);
        // Chart is read before quote because writeTo emits them in that order; changing one side
        // without the other would put each object in the wrong field.
        this.chart = (Chart)((Chart)ttt_0.readCustomObject());
        this.quote = (Quote)((Quote)ttt_0.readCustomObject());
    }

    @Override
    public void writeTo(SerializableOutputStream ttt_1) throws IOException {
        int registrySize = ttt_1.registrySize();
        if (registrySize < 10) {
            throw new InvalidObjectException(("Unable to serialize/deserialize this class for protocol version " + registrySize));
        }
        super.writeTo(ttt_1);
        ttt_1.writeSerializable(this.chart);
        ttt_1.writeSerializable(this.quote);
    }

    @Override
    protected void subtractFrom(DiffableObject difference) {
        super.subtractFrom(difference);
        // The argument is cast to MiniChartTO, so another DiffableObject type throws
        // ClassCastException; each field is combined only with its own counterpart.
        this.chart = (Chart) TransferObjects.difference(this.chart, (((MiniChartTO)difference)).chart);
        this.quote = (Quote) TransferObjects.difference(this.quote, (((MiniChartTO)difference)).quote);
    }

    public Quote getQuote() {
        return this.quote;
    }

    @Override
    protected void addTo(DiffableObject difference) {
        super.addTo(difference);
        this.chart = (Chart) TransferObjects.coalesce(this.chart, (((MiniChartTO)difference)).chart);
        this.quote = (Quote) TransferObjects.coalesce(this.quote, (((MiniChartTO)difference)).quote);
    }

    public Chart getChart() {
        return this.chart;
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        // This cast relies on super.equals having already returned false for objects that are not
        // MiniChartTO.
        MiniChartTO that = (MiniChartTO)((MiniChartTO)obj);
        if (this.chart != null ? !this.chart.equals(that.chart) : that.chart != null) {
            return false;
        }
        if (this.quote != null ? !this.quote.equals(that.quote) : that.quote != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hashCode = super.hashCode();
        // Folds with a multiplier of 31: with base hash h, chart hash c and quote hash q the
        // result is 961*h + 31*c + q in int arithmetic that wraps on overflow, and a null field
        // adds 0.
        hashCode = 31 * hashCode + (this.chart != null ? this.chart.hashCode() : 0);
        hashCode = 31 * hashCode + (this.quote != null ? this.quote.hashCode() : 0);
        return hashCode;
    }

    @Override
    public boolean markReadOnly() {
        // When the base reports false the nested objects are left as they are; otherwise both are
        // frozen as well, so a read-only container does not hand out writable children.
        if (!super.markReadOnly()) {
            return false;
        }
        this.chart.markReadOnly();
        this.quote.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        MiniChartTO dup = new MiniChartTO();
        this.copyInto(dup);
        return dup;
    }

    @Override
    public String toString() {
        return "MiniChartTO{" + "chart=" + this.chart + ", " + "quote=" + this.quote + ", " + super.toString() + "}";
    }
}
