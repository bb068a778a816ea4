/*
 * Exposes a ChartData source to the renderer as SeriesData, reading every value from the source on
 * each call and caching nothing. Bar prices and volumes come from the source chart's lists at the
 * given position. The other accessors pass the source's single values through: getFirstIndex
 * returns its getScale, getLength its getBarCount, getPointCount its getDigits and getFormatter
 * its getPeriod. Each getSeries call wraps a study in a new SeriesAdapter.
 */
package com.fenvetro.dxmarket.client.chart.model;

import com.fenvetro.dxmarket.client.chart.ChartSeries;
import com.fenvetro.dxmarket.client.chart.SeriesData;
import com.fenvetro.dxmarket.model.Metrics;
import com.fenvetro.dxmarket.model.studies.ValueKind;

/**
 * The adapter to convert from a model classes to the renderer.
 */
public class ChartSeriesAdapter implements SeriesData {
    /**
     * The chart data source.
     */
    private ChartData source;

    /**
     * Default constructor that injects the actual data.
     */
    public ChartSeriesAdapter(final ChartData source) {
        this.source = source;
    }

    /**
     * {@inheritDoc}
     */
    public double openAt(int pos) {
        return source.getInstrument().getOpen().getDecimal(pos);

    }

    /**
     * {@inheritDoc}
     */
    public int getCount() {
        return source.getInstrument().getPointCount();
    }

    /**
     * {@inheritDoc}
     */
    public double highAt(int pos) {
        return source.getInstrument().getHigh().getDecimal(pos);
    }

    /**
     * {@inheritDoc}
     */
    public int getSeriesCount() {
        return source.getInstrument().getStudies().size();
    }

    /**
     * {@inheritDoc}
     */
    public double lowAt(int pos) {
        return source.getInstrument().getLow().getDecimal(pos);
    }

    /**
     * {@inheritDoc}
     */
    public Metrics getFormatter() {
        return source.getPeriod();
    }

    /**
     * {@inheritDoc}
     */
    public double closeAt(int pos) {
        return source.getInstrument().getClose().getDecimal(pos);
    }

    /**
     * {@inheritDoc}
     */
    public double getFirstIndex() {
        return source.getScale();
    }

    /**
     * {@inheritDoc}
     */
    public int getLength() {
        return source.getBarCount();
    }

    /**
     * {@inheritDoc}
     */
    public double volumeAt(int pos) {
        return source.getInstrument().getVolume().getDecimal(pos);
    }

    /**
     * {@inheritDoc}
     */
    public int getPointCount() {
        return source.getDigits();
    }

    /**
     * {@inheritDoc}
     */
    public int getGroupSize(int idx) {
        // Reads the chart's timestamp list at idx.
        return source.getInstrument().getTimestamp().get(idx);
    }

    /**
     * {@inheritDoc}
     */
    public ChartSeries getSeries(final int idx) {
        // A new adapter is built on every call from the study kind and the study's value list at
        // the same index, so two calls for one index return distinct objects that read the same
        // data.
        return new SeriesAdapter(source.getInstrument(),
                                 (ValueKind) source.getInstrument().getStudies().get(idx),
                                 source.getInstrument().getStudy(idx));
    }
}
