package com.fenvetro.dxmarket.client.chart;

import com.fenvetro.dxmarket.model.Metrics;

/**
 * Bars of the tests: lows and highs per bar, the close halfway, no volume and no nested series; the
 * group size of bar i is its time in seconds.
 */
public class Bars implements SeriesData {
    private final double[] lows;
    private final double[] highs;
    private final int[] times;

    public Bars(double[] lows, double[] highs, int[] times) {
        this.lows = lows;
        this.highs = highs;
        this.times = times;
    }

    public double openAt(int index) { return closeAt(index); }
    public int getCount() { return lows.length; }
    public double highAt(int index) { return highs[index]; }
    public int getSeriesCount() { return 0; }
    public double lowAt(int index) { return lows[index]; }
    public Metrics getFormatter() { return null; }
    public double getFirstIndex() { return 0; }
    public double closeAt(int index) { return (lows[index] + highs[index]) / 2; }
    public double volumeAt(int index) { return 0; }
    public int getLength() { return lows.length; }
    public int getPointCount() { return 2; }
    public int getGroupSize(int from) { return times[from]; }
    public ChartSeries getSeries(int index) { throw new IndexOutOfBoundsException(); }
}
