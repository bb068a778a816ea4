/*
 * Holds the state that a draw pass shares: the series array, the canvas to paint on, the chart
 * style and an index, each set and read through plain accessors.
 */
package com.fenvetro.dxmarket.client.chart;

public class ChartContext {
    private int index;
    private ChartSeries[] series;
    private ChartCanvas canvas;
    private ChartStyle scale;

    public ChartSeries[] getSeries() {
        return series;
    }

    public void setCanvas(ChartCanvas canvas) {
        this.canvas = canvas;
    }

    public void setScale(ChartStyle scale) {
        this.scale = scale;
    }

    public void setSeries(ChartSeries[] series) {
        // The caller's array itself is stored, so later changes to it show through getSeries.
        this.series = series;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public ChartCanvas getCanvas() {
        return canvas;
    }

    public ChartStyle getScale() {
        return scale;
    }

    public int getIndex() {
        return index;
    }
}
