/*
 * Serves SeriesData from a replaceable QuoteSnapshot. Bar prices, volumes, timestamps and studies
 * come from the snapshot's chart, metrics from the snapshot, and the current price, its direction
 * and the precision from the snapshot's quote, with the price side chosen by the snapshot's
 * description. Study adapters are built on first request and cached per index until setSource
 * swaps the snapshot. setSource must be called before getSeries, since the cache array exists only
 * after it.
 */
package com.fenvetro.dxmarket.client.chart.model;

import com.fenvetro.dxmarket.client.chart.ChartSeries;
import com.fenvetro.dxmarket.client.chart.SeriesData;
import com.fenvetro.dxmarket.model.Metrics;
import com.fenvetro.dxmarket.model.Quote;
import com.fenvetro.dxmarket.model.quotes.CandlePrice;
import com.fenvetro.dxmarket.quotes.QuoteSnapshot;
import com.fenvetro.dxmarket.model.studies.ValueKind;
import com.fenvetro.mobtr.api.CompressedDecimal;

/**
 * The adapter to convert from a model classes to the renderer.
 */
public class LazyChartSeries implements SeriesData {
    /**
     * The quote data used for adapter. Defaults to the shared default snapshot.
     */
    private QuoteSnapshot source = QuoteSnapshot.DEFAULT;

    /**
     * The array of adapters that gets created by getSeries calls.
     */
    private ChartSeries[] renderers;

    /**
     * {@inheritDoc}
     */
    public double openAt(int pos) {
        return source.getChart().getOpen().getDecimal(pos);

    }

    /**
     * {@inheritDoc}
     */
    public int getCount() {
        return source.getChart().getPointCount();
    }

    /**
     * Sets the snapshot and resets the cached adapters.
     */
    public void setSource(final QuoteSnapshot source) {
        this.source = source;
        // Rebuilds an empty cache sized to the new chart's study count, dropping adapters made for
        // the previous snapshot.
        renderers = new ChartSeries[getSeriesCount()];
    }

    /**
     * {@inheritDoc}
     */
    public double highAt(int pos) {
        return source.getChart().getHigh().getDecimal(pos);
    }

    /**
     * {@inheritDoc}
     */
    public int getSeriesCount() {
        return source.getChart().getStudies().size();
    }

    /**
     * {@inheritDoc}
     */
    public double lowAt(int pos) {
        return source.getChart().getLow().getDecimal(pos);
    }

    /**
     * {@inheritDoc}
     */
    public Metrics getFormatter() {
        return source.getMetrics();
    }

    /**
     * {@inheritDoc}
     */
    public double closeAt(int pos) {
        return source.getChart().getClose().getDecimal(pos);
    }

    /**
     * {@inheritDoc}
     */
    public double getFirstIndex() {
        final Quote qd = source.getQuote();
        final CandlePrice desc = source.getDescription();
        // Picks the price by description: LAST gives last, ASK gives ask, and any other
        // description falls back to bid, then converts it from compressed form.
        return CompressedDecimal.toDouble(
                desc.equals(CandlePrice.LAST) ? qd.getLast() :
                desc.equals(CandlePrice.ASK) ? qd.getAsk() :
                qd.getBid());
    }

    /**
     * {@inheritDoc}
     */
    public int getLength() {
        final Quote qd = source.getQuote();
        final CandlePrice desc = source.getDescription();
        // Same choice as getFirstIndex, but returns the matching direction value.
        final int len =
                desc.equals(CandlePrice.LAST) ? qd.getLastDirection() :
                desc.equals(CandlePrice.ASK) ? qd.getAskDirection() :
                qd.getBidDirection();
        return len;
    }

    /**
     * {@inheritDoc}
     */
    public double volumeAt(int pos) {
        return source.getChart().getVolume().getDecimal(pos);
    }

    /**
     * {@inheritDoc}
     */
    public int getPointCount() {
        // Precision comes from the quote's instrument, not from the chart.
        return source.getQuote().getInstrument().getPrecision();
    }

    /**
     * {@inheritDoc}
     */
    public int getGroupSize(int idx) {
        // Reads the chart's timestamp list at idx.
        return source.getChart().getTimestamp().get(idx);
    }

    /**
     * {@inheritDoc}
     */
    public ChartSeries getSeries(final int idx) {
        ChartSeries result = renderers[idx];
        // An empty slot is filled once; later calls for the same index return that adapter until
        // setSource resets the cache.
        if (result == null) {
            result = new SeriesAdapter(source.getChart(),
                                       (ValueKind) source.getChart().getStudies().get(idx),
                                       source.getChart().getStudy(idx));
            renderers[idx] = result;
        }
        return result;
    }
}
