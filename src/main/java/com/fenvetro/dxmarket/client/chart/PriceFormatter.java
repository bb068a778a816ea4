/*
 * Base formatter for axis prices that also carries axis display settings such as scale, range,
 * canvas, height, step and digit limits behind plain accessors. formatPrice reads only visible and
 * seriesData. When visible, it passes seriesData.getPointCount() as the digits to
 * DecimalNumber.fromDoubleBounded; otherwise it passes the fixed numbers 2 and 4. Subclasses
 * override formatPrice and can read isVisible and getSeriesData to follow the same rule.
 */
package com.fenvetro.dxmarket.client.chart;

import com.fenvetro.mobtr.api.DecimalNumber;

public class PriceFormatter {
    private ChartStyle scale;
    private boolean inverted;
    private int minDigits;
    private int maxDigits;
    private int step;
    private int height;
    private boolean visible;
    private int digits;
    private boolean enabled;
    private int precision;
    /**
     * Subclasses reach this only through getSeriesData.
     */
    private SeriesData seriesData;
    private AxisRange range;
    private int precisionValue;
    private ChartCanvas canvas;

    public ChartCanvas getSettings() {
        return canvas;
    }

    public String formatPrice(double value) {
        if (visible) {
            // seriesData must be set before formatting while visible, or this line throws a
            // NullPointerException.
            int precision = seriesData.getPointCount();
            return DecimalNumber.format(DecimalNumber.fromDoubleBounded(value, precision, visible ? precision : 4));
        }
        return DecimalNumber.format(DecimalNumber.fromDoubleBounded(value, 2, 4));
    }

    /**
     * precision is only stored here, since formatPrice takes its digits from seriesData instead.
     */
    public void setPrecision(int precision) {
        this.precision = precision;
    }

    /**
     * The range is held by reference, so later setBounds calls on it show through getRange.
     */
    public void setRange(AxisRange range) {
        this.range = range;
    }

    public void setSeriesData(SeriesData seriesData) {
        this.seriesData = seriesData;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCanvas(ChartCanvas canvas) {
        this.canvas = canvas;
    }

    public void setScale(ChartStyle scale) {
        this.scale = scale;
    }

    public AxisRange getRange() {
        return range;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setMinDigits(int minDigits) {
        this.minDigits = minDigits;
    }

    public ChartStyle getScale() {
        return scale;
    }

    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getPrecision() {
        return precision;
    }

    public void setMaxDigits(int maxDigits) {
        this.maxDigits = maxDigits;
    }

    public int getMinDigitsValue() {
        return minDigits;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getHeightValue() {
        return height;
    }

    public void setDigits(int precisionValue) {
        this.precisionValue = precisionValue;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public SeriesData getSeriesData() {
        return seriesData;
    }

    public int getMaxDigitsValue() {
        return maxDigits;
    }

    public int getStepValue() {
        return step;
    }

    public int getDigits() {
        return digits;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getPrecisionValue() {
        return precisionValue;
    }

    public boolean isInverted() {
        return inverted;
    }
}
