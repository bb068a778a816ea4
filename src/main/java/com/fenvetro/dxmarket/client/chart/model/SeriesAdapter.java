package com.fenvetro.dxmarket.client.chart.model;

import com.fenvetro.dxmarket.client.chart.ChartLevel;
import com.fenvetro.dxmarket.client.chart.ChartSeries;
import com.fenvetro.dxmarket.client.chart.Labeled;
import com.fenvetro.dxmarket.model.Chart;
import com.fenvetro.dxmarket.studies.StudyParameter;
import com.fenvetro.dxmarket.studies.StudyPlot;
import com.fenvetro.dxmarket.model.studies.ValueKind;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.IntArrayList;

/**
 * The adapter to convert from a model classes to the renderer.
 */
public class SeriesAdapter implements ChartSeries {
    /**
     * The series kind.
     */
    private ValueKind series;
    /**
     * The series entity.
     */
    private Chart instrument;
    /**
     * The values.
     */
    private ElementList values;

    /**
     * Constuctor that takes the instrument and kind of series it converts.
     * @param instrument the instrument
     * @param series the series
     * @param values the values
     */
    public SeriesAdapter(final Chart instrument, final ValueKind series, ElementList values) {
        this.series = series;
        this.instrument = instrument;
        this.values = values;
    }

    @Override
    public double valueAt(int indexOfDataPoint, int pointIndex) {
        // Each element of values is an IntArrayList for one data point. pointIndex picks the plot
        // value within it, which is read as a decimal.
        return ((IntArrayList)values.get(indexOfDataPoint)).getDecimal(pointIndex);
    }

    @Override
    public ChartLevel getStyle(int index) {
        // A new wrapper is built on every call. index must be below getPointCount.
        return new ItemWrapper((StudyPlot)series.getPlots().get(index));
    }

    @Override
    public String getName() {
        return series.getName();
    }

    @Override
    public Labeled getMarker(final int idx) {
        // idx must be below getOffset, which is the parameter count.
        return new ItemLabel((StudyParameter)series.getParameters().get(idx));
    }

    @Override
    public boolean isVisible() {
        return series.isVisible();
    }

    @Override
    public int getPointCount() {
        // The point count equals the plot count, so it bounds the indexes passed to getStyle.
        return series.getPlots().size();
    }

    @Override
    public int getKind() {
        // Every adapter reports kind 1.
        return 1;
    }

    @Override
    public int getOffset() {
        return series.getParameters().size();
    }
}
