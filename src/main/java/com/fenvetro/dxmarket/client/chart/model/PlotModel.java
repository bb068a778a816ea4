/*
 * Serves a single series backed by a PlotDataSet built from a study's plots, plus a list of
 * generated close values. setTrades builds both, and updateTrade swaps the level of one plot in
 * the data set. Besides closeAt, the price, volume and length accessors return 0. getCount is
 * fixed at 100, which sets how many points are generated.
 */
package com.fenvetro.dxmarket.client.chart.model;

import com.fenvetro.dxmarket.client.chart.ChartSeries;
import com.fenvetro.dxmarket.client.chart.SeriesData;
import com.fenvetro.dxmarket.model.Metrics;
import com.fenvetro.dxmarket.studies.StudyDesc;
import com.fenvetro.dxmarket.studies.StudyPlot;
import com.fenvetro.mobtr.collections.ObjectArrayList;

public class PlotModel implements SeriesData {

    private StudyDesc trades;
    private PlotDataSet dataSet;
    private ObjectArrayList values = new ObjectArrayList();

    @Override
    public double closeAt(int index) {
        return ((Double)values.get(index)).doubleValue();
    }

    @Override
    public int getCount() {
        return 100;
    }

    @Override
    public Metrics getFormatter() {
        return null;
    }

    @Override
    public double highAt(int index) {
        return 0;
    }

    @Override
    public double lowAt(int index) {
        return 0;
    }

    @Override
    public double openAt(int index) {
        return 0;
    }

    /**
     * Must run before closeAt, getSeries or updateTrade, which read values, dataSet and trades.
     * Each call replaces values with getCount() newly generated values.
     */
    public void setTrades(StudyDesc trade) {
        trades = trade;

        ObjectArrayList list = new ObjectArrayList();
        for (int i = 0; i < trade.getPlotCount(); i++) {
            StudyPlot plot = trade.getPlot(i);
            list.add(new ItemWrapper(plot));
        }

        int pointCount = getCount();
        dataSet = new PlotDataSet(list, pointCount);
        values = new ObjectArrayList();
        // generated sample values
        for (int i = 0; i < getCount(); i++) {
            // Each value is half the plot count times (15 plus the square root of five times i),
            // plus noise in [-5, 5). With 2 plots at i 20, that is 1 * (15 + 10) = 25 plus noise.
            // The halving is done in double, so an odd plot count gives half steps.
            double val = Math.random() * 10 - 5;
            val += ((double)dataSet.getPointCount() / 2) * Math.sqrt(i * 5)
                   + ((double)dataSet.getPointCount() / 2) * 15;
            Double dbl = new Double(val);
            values.add(dbl);
        }
    }

    public void updateTrade(StudyPlot plot, int i) {
        // Ignores indexes at or beyond the study's plot count; the generated values are not
        // touched.
        if (i < trades.getPlotCount()) {
            ItemWrapper tpl = new ItemWrapper(plot);
            dataSet.setPlotInfo(tpl, i);
        }
    }

    @Override
    public int getLength() {
        return 0;
    }

    @Override
    public double getFirstIndex() {
        return 0;
    }

    public StudyDesc getTrades() {
        return trades;
    }

    @Override
    public int getSeriesCount() {
        return 1;
    }

    @Override
    public ChartSeries getSeries(int i) {
        // Every index returns the same data set, matching getSeriesCount of 1.
        return dataSet;
    }

    @Override
    public double volumeAt(int index) {
        return 0;
    }

    @Override
    public int getGroupSize(int index) {
        return 0;
    }

    @Override
    public int getPointCount() {
        return 0;
    }

}
