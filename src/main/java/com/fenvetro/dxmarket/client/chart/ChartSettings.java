/*
 * Mutable bag of chart view settings: the price and volume formatters, the time scale source, the
 * bar count, the visible window values, width, offset, the value range as minValue and maxValue,
 * and indicator labels. Each setter stores its argument as given. Nothing here checks that
 * minValue stays below maxValue or that the visible window fits within barCount.
 */
package com.fenvetro.dxmarket.client.chart;

public class ChartSettings {

    /**
     * Both formatters stay null until they are set.
     */
    private PriceFormatter priceFormatter;
    private PriceFormatter volumeFormatter;
    private TimeScale source;
    private int barCount;
    private int markerIndex;
    private int visibleCount;
    private int visibleStart;
    private int visibleEnd;
    private int width;
    private int offset;
    /**
     * Both default to 0, so an unset value range reads as 0 to 0.
     */
    private double minValue;
    private double maxValue;
    /**
     * setIndicators keeps the caller's array itself rather than a copy.
     */
    private IndexedLabel[] indicators;

    public int getVisibleCount() {
        return visibleStart;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    public void setMarkerIndex(int visibleStart) {
        this.visibleStart = visibleStart;
    }

    public void setPriceFormatter(PriceFormatter priceFormatter) {
        this.priceFormatter = priceFormatter;
    }

    public void setSource(TimeScale source) {
        this.source = source;
    }

    public void setIndicators(IndexedLabel[] indicators) {
        this.indicators = indicators;
    }

    public int getVisibleEnd() {
        return visibleEnd;
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }

    public void setBarCount(int barCount) {
        this.barCount = barCount;
    }

    public void setVolumeFormatter(PriceFormatter volumeFormatter) {
        this.volumeFormatter = volumeFormatter;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public void setVisibleCount(int visibleCount) {
        this.visibleCount = visibleCount;
    }

    public int getBarCount() {
        return barCount;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getVisibleCountValue() {
        return visibleCount;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public double getMinValue() {
        return minValue;
    }

    public void setVisibleStart(int markerIndex) {
        this.markerIndex = markerIndex;
    }

    public TimeScale getSource() {
        return source;
    }

    public PriceFormatter getPriceFormatter() {
        return priceFormatter;
    }

    public PriceFormatter getVolumeFormatter() {
        return volumeFormatter;
    }

    public int getOffsetValue() {
        return offset;
    }

    public int getWidthValue() {
        return width;
    }

    public IndexedLabel[] getIndicators() {
        return indicators;
    }

    public int getMarkerIndexValue() {
        return markerIndex;
    }
}
