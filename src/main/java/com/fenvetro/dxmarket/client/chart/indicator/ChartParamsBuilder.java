/*
 * Collects chart settings through chained setters and turns them into a ChartParams once the three
 * required codes are set. Each setter stores its argument and returns the same builder, so a
 * caller can fill it in one expression, as ChartState.saveState does. Unset numeric and boolean
 * fields stay at zero and false, and an unset overlay stays null; only instrumentId, periodCode
 * and styleCode are checked before building.
 */
package com.fenvetro.dxmarket.client.chart.indicator;

public class ChartParamsBuilder {
    private String instrumentId;
    private boolean showIndicators;
    private String periodCode;
    private String styleCode;
    private int candleCount;
    private int startIndex;
    private boolean showLegend;
    private boolean showVolumes;
    private boolean showMarkers;
    private boolean showAverages;
    private boolean autoLoad;
    private int maxBars;
    private boolean fullProfile;
    private boolean autoScale;
    private int candleType;
    private IndicatorSetSnapshot overlay;

    /**
     * Throws IllegalStateException rather than building params with a null instrument id, period
     * code or style code. All values are passed by position, so their order here must match the
     * ChartParams constructor.
     */
    public ChartParams build() {
        if (!isComplete())
            throw new IllegalStateException("ChartParamsStateBuilder isn't filled");
        return new ChartParams(instrumentId, showIndicators, periodCode, styleCode, candleCount, startIndex,
                                 showLegend, showVolumes, showMarkers, showAverages, autoLoad, maxBars, fullProfile,
                                 autoScale, candleType, overlay);
    }

    /**
     * Plain int store with no range check; ChartState writes its candle type into this slot.
     */
    public ChartParamsBuilder setCandleCount(int candleCount) {
        this.candleCount = candleCount;
        return this;
    }

    public ChartParamsBuilder setOverlay(IndicatorSetSnapshot overlay) {
        this.overlay = overlay;
        return this;
    }

    public ChartParamsBuilder setInstrumentId(String instrumentId) {
        this.instrumentId = instrumentId;
        return this;
    }

    public ChartParamsBuilder setShowIndicators(boolean showIndicators) {
        this.showIndicators = showIndicators;
        return this;
    }

    public ChartParamsBuilder setStartIndex(int startIndex) {
        this.startIndex = startIndex;
        return this;
    }

    public ChartParamsBuilder setPeriodCode(String periodCode) {
        this.periodCode = periodCode;
        return this;
    }

    public ChartParamsBuilder setShowLegend(boolean showLegend) {
        this.showLegend = showLegend;
        return this;
    }

    /**
     * Checks only the three String fields for null; an empty string passes, and no numeric field
     * is validated.
     */
    public boolean isComplete() {
        return instrumentId != null && periodCode != null && styleCode != null;
    }

    public ChartParamsBuilder setMaxBars(int maxBars) {
        this.maxBars = maxBars;
        return this;
    }

    public ChartParamsBuilder setStyleCode(String code) {
        this.styleCode = code;
        return this;
    }

    public ChartParamsBuilder setShowVolumes(boolean showVolumes) {
        this.showVolumes = showVolumes;
        return this;
    }

    public ChartParamsBuilder setShowMarkers(boolean showMarkers) {
        this.showMarkers = showMarkers;
        return this;
    }

    /**
     * ChartState writes its data state into this slot, and loadState reads it back through
     * getCandleType.
     */
    public ChartParamsBuilder setCandleType(int candleType) {
        this.candleType = candleType;
        return this;
    }

    public ChartParamsBuilder setShowAverages(boolean showAverages) {
        this.showAverages = showAverages;
        return this;
    }

    public ChartParamsBuilder setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
        return this;
    }

    public ChartParamsBuilder setFullProfile(boolean fullProfile) {
        this.fullProfile = fullProfile;
        return this;
    }

    public ChartParamsBuilder setAutoScale(boolean autoScale) {
        this.autoScale = autoScale;
        return this;
    }
}
