/*
 * Stores chart settings as sixteen final values set once by a single constructor, so an instance
 * never changes after it is built. Each value can be read through two getters: one named after its
 * field, and an alias further down. The n-th alias returns the n-th field in declaration order;
 * for example, getCompact returns showIndicators and getIndicatorSet returns overlay. Nothing here
 * checks or copies the arguments.
 */
package com.fenvetro.dxmarket.client.chart.indicator;

/**
 * Saved chart settings: ChartState.saveState writes them through ChartParamsBuilder and loadState reads
 * them back; a ChartParamsSource keeps them between sessions. Immutable.
 */
public class ChartParams {
    private final String instrumentId;
    private final boolean showIndicators;
    private final String periodCode;
    private final String styleCode;
    private final int candleCount;
    private final int startIndex;
    private final boolean showLegend;
    private final boolean showVolumes;
    private final boolean showMarkers;
    private final boolean showAverages;
    private final boolean autoLoad;
    private final int maxBars;
    private final boolean fullProfile;
    private final boolean autoScale;
    private final int candleType;
    /**
     * The reference is stored as given, so this object and the caller share the same snapshot.
     */
    private final IndicatorSetSnapshot overlay;

    /**
     * Arguments are taken in field order. Swapping two of the same type, such as showLegend and
     * showVolumes, still compiles and silently swaps their values.
     */
    public ChartParams(String instrumentId,
                       boolean showIndicators,
                       String periodCode,
                       String styleCode,
                       int candleCount,
                       int startIndex,
                       boolean showLegend,
                       boolean showVolumes,
                       boolean showMarkers,
                       boolean showAverages,
                       boolean autoLoad,
                       int maxBars,
                       boolean fullProfile,
                       boolean autoScale,
                       int candleType,
                       IndicatorSetSnapshot overlay) {
        this.instrumentId = instrumentId;
        this.showIndicators = showIndicators;
        this.periodCode = periodCode;
        this.styleCode = styleCode;
        this.candleCount = candleCount;
        this.startIndex = startIndex;
        this.showLegend = showLegend;
        this.showVolumes = showVolumes;
        this.showMarkers = showMarkers;
        this.showAverages = showAverages;
        this.autoLoad = autoLoad;
        this.maxBars = maxBars;
        this.fullProfile = fullProfile;
        this.autoScale = autoScale;
        this.candleType = candleType;
        this.overlay = overlay;
    }

    public String getInstrumentId() {
        return instrumentId;
    }

    public boolean isShowIndicators() {
        return showIndicators;
    }

    public String getPeriodCode() {
        return periodCode;
    }

    public String getStyleCode() {
        return styleCode;
    }

    public int getCandleCount() {
        return candleCount;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public boolean isShowLegend() {
        return showLegend;
    }

    public boolean isShowVolumes() {
        return showVolumes;
    }

    public boolean isShowMarkers() {
        return showMarkers;
    }

    public boolean isShowAverages() {
        return showAverages;
    }

    public boolean isAutoLoad() {
        return autoLoad;
    }

    public int getMaxBars() {
        return maxBars;
    }

    public boolean isFullProfile() {
        return fullProfile;
    }

    public boolean isAutoScale() {
        return autoScale;
    }

    public int getCandleType() {
        return candleType;
    }

    public IndicatorSetSnapshot getOverlay() {
        return overlay;
    }

    // The same values under the names of the settings keys that ChartSettingsBundle stores them under.

    public boolean getCompact() {
        // Aliases and field getters read the same fields, so a value saved through one name reads
        // back unchanged through the other.
        return showIndicators;
    }

    public String getRange() {
        return periodCode;
    }

    public String getPeriod() {
        return styleCode;
    }

    /**
     * The int aliases map to the int fields in order: getType, getCandleWidth,
     * getLastVisibleCandle and getDataState read candleCount, startIndex, maxBars and candleType.
     */
    public int getType() {
        return candleCount;
    }

    public int getCandleWidth() {
        return startIndex;
    }

    public boolean getShowPortfolio() {
        return showLegend;
    }

    public boolean getFitVertical() {
        return showVolumes;
    }

    public boolean getShowIndicators() {
        return showMarkers;
    }

    public boolean getShowLegend() {
        return showAverages;
    }

    public boolean getShowTips() {
        return autoLoad;
    }

    public int getLastVisibleCandle() {
        return maxBars;
    }

    public boolean getAutopositionMode() {
        return fullProfile;
    }

    public boolean getAutoscaleMode() {
        return autoScale;
    }

    public int getDataState() {
        return candleType;
    }

    /**
     * The last alias returns the same shared overlay reference as getOverlay.
     */
    public IndicatorSetSnapshot getIndicatorSet() {
        return overlay;
    }
}
