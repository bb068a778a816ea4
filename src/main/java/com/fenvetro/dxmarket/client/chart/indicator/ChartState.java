/*
 * Keeps the current chart selection (instrument, period and candle style) together with display
 * flags and scaling limits, and reports changes to a ChartListener. Changing the instrument, or
 * the period and style, resets the profile, re-derives the data state and asks the DataRequester
 * for data built from the visible indicators. A cache of series keys lets updateDataState turn a
 * repeated request for a series already marked state 3 back into state 3. saveState and loadState
 * move the fields through ChartParams, and the pairing of fields to builder slots must stay the
 * same on both sides.
 */
package com.fenvetro.dxmarket.client.chart.indicator;

import com.fenvetro.dxmarket.client.format.ListUtils;
import com.fenvetro.dxmarket.model.ChartRangeEnum;
import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmarket.model.Metrics;
import com.fenvetro.mobtr.collections.ObjectArrayList;

/**
 * Holder of the chart state: instrument, period, candle style and display settings
 */
public class ChartState implements ChartSettings, Refreshable {

    public static final ChartRangeEnum DEFAULT_PERIOD = ChartRangeEnum.MONTH3;
    public static final Metrics DEFAULT_CANDLE_STYLE = Metrics.DAY_1;

    /**
     * Null until setDataRequester is called; until then requestData only notifies the listener.
     */
    private DataRequester dataRequester;

    private int startIndex;
    private boolean fullProfile;
    private boolean showVolumes;
    private boolean showMarkers;


    private Instrument instrument = Instrument.DEFAULT;
    private ChartRangeEnum period = DEFAULT_PERIOD;
    private Metrics candleStyle = DEFAULT_CANDLE_STYLE;
    private boolean showDetails = false;
    /**
     * Series keys whose data state reached 3; replaced on instrument change, so entries apply to
     * the current instrument only.
     */
    private ObjectArrayList seriesCache = new ObjectArrayList();
    /**
     * Starts at 2; updateDataState changes it with a notification, while loadState overwrites it
     * without one.
     */
    private int dataState = 2;
    private boolean autoLoad = true;

    @SuppressWarnings({"UnusedDeclaration"})
    private int spacing = 1;
    private int candleType = 1;
    private boolean autoScale = true;
    /**
     * Integer.MAX_VALUE means no bar limit; setMaxBars and loadState force it whenever fullProfile
     * is set.
     */
    private int maxBars = Integer.MAX_VALUE;
    private boolean showIndicators = true;
    private boolean showLegend = true;

    private final ChartListener listener;
    private ChartTexts texts;
    /**
     * Created in the constructor with this state and the same listener, so indicator changes reach
     * that listener.
     */
    private IndicatorSet seriesManager;

    /**
     * Rejects a null listener because the setters call it without null checks; texts is stored as
     * given and only used for series key labels.
     */
    public ChartState(ChartListener listener, ChartTexts texts) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener can't be null");
        }
        this.listener = listener;
        this.texts = texts;
        seriesManager = new IndicatorSet(this, listener);
    }

    /**
     * Build a list of the series keys
     *
     * @param texts to build the labels and tooltips
     * @return collection of the known series
     */
    public static ObjectArrayList buildSeriesList(ChartTexts texts) {
        // Six fixed style and period pairs in this order; a new list is built on each call.
        ObjectArrayList list = new ObjectArrayList();
        list.add(new SeriesKey(Metrics.MINUTE_1, ChartRangeEnum.DAY1, texts));
        list.add(new SeriesKey(Metrics.MINUTE_5, ChartRangeEnum.DAY1, texts));
        list.add(new SeriesKey(Metrics.HOUR_1, ChartRangeEnum.DAY5, texts));
        list.add(new SeriesKey(Metrics.DAY_1, ChartRangeEnum.MONTH3, texts));
        list.add(new SeriesKey(Metrics.WEEK_1, ChartRangeEnum.MONTH3, texts));
        list.add(new SeriesKey(Metrics.MONTH_1, ChartRangeEnum.MONTH3, texts));
        return list;
    }

    /**
     * Restores the full-profile, auto-scaled state with no bar limit, then notifies, updates the
     * data state and requests data. The data state is set before the request, so listeners see any
     * dataStateChanged before beforeRequestChange.
     */
    private void resetState() {
        fullProfile = true;
        autoScale = true;
        maxBars = Integer.MAX_VALUE;
        listener.profileChanged();
        updateDataState(2);
        requestData();
    }

    private void notifyConfigChanged() {
        listener.chartConfigurationChanged();
    }

    public Instrument getInstrument() {
        return instrument;
    }

    public void setCandleType(int candleType) {
        // Equal values return early, so the listener fires only on a real change.
        if (this.candleType == candleType)
            return;

        this.candleType = candleType;
        listener.candleTypeChanged();
    }

    public void setPeriodAndStyle(Metrics candleStyle, ChartRangeEnum period) {
        // Both values must match to skip; a change in either one resets the state and requests
        // data.
        if (this.period.equals(period) && this.candleStyle.equals(candleStyle))
            return;
        this.period = period;
        this.candleStyle = candleStyle;
        resetState();
    }

    public void setInstrument(Instrument instrument) {
        if (instrument == null) {
            throw new IllegalArgumentException("Instrument must be not null");
        }
        if (instrument.equals(this.instrument))
            return;
        this.instrument = instrument;
        // The cache is replaced before resetState so that a series cached as state 3 for the old
        // instrument does not lift the new request from 2 to 3.
        seriesCache = new ObjectArrayList();
        resetState();
    }

    public void saveState(ChartParamsSource coder) {
        // Several fields go into builder slots with other names, for example showDetails into the
        // show-indicators slot and dataState into the candle-type slot. loadState reads each field
        // back from the same slot, so both methods must change together. build throws if the
        // instrument id, period name or style name is null.
        coder.setParams(new ChartParamsBuilder()
               .setInstrumentId(instrument.getId())
               .setShowIndicators(showDetails)
               .setPeriodCode(getPeriod().getName())
               .setStyleCode(getCandleStyle().getName())
               .setCandleCount(candleType)
               .setStartIndex(startIndex)
               .setShowLegend(showMarkers)
               .setShowVolumes(showVolumes)
               .setShowMarkers(showIndicators)
               .setShowAverages(showLegend)
               .setAutoLoad(autoLoad)
               .setMaxBars(maxBars)
               .setFullProfile(fullProfile)
               .setAutoScale(autoScale)
               .setCandleType(dataState)
               .setOverlay(seriesManager.createSnapshot()).build());
    }

    public void setDataRequester(DataRequester dataRequester) {
        // Assigning a requester triggers an immediate request for the current instrument, period
        // and style.
        this.dataRequester = dataRequester;
        requestData();
    }

    public void setShowIndicators(boolean showIndicators) {
        if (this.showIndicators == showIndicators)
            return;
        // Hiding indicators hides the legend first; setShowLegend(false) does not call back here,
        // so the pair cannot recurse.
        if (!showIndicators) {
            setShowLegend(false);
        }

        this.showIndicators = showIndicators;
        listener.showIndicatorsChanged();
    }

    public boolean matchesSeries(SeriesKey period) {
        // Compares style and period only; SeriesKey equality ignores the texts.
        return getSeriesKey().equals(period);
    }

    public Metrics getCandleStyle() {
        return candleStyle;
    }

    public ChartRangeEnum getPeriod() {
        return period;
    }

    public void setStartIndex(int startIndex) {
        // The configuration event fires only when the index actually changes.
        if (startIndex != this.startIndex) {
            this.startIndex = startIndex;
            notifyConfigChanged();
        }
    }

    /**
     * Set the chart state from the serialized value
     *
     * @param coder is the serial value
     */
    public void loadState(ChartParamsSource coder) {
        // Fields are assigned directly, with no listener callbacks and no data request, and the
        // series cache is kept. The instrument becomes a new Instrument holding only the id.
        ChartParams chartParams = coder.getParams();
        if (chartParams == null)
            return;
        Instrument i = new Instrument();
        i.setId(chartParams.getInstrumentId());
        this.instrument = i;
        showDetails = chartParams.isShowIndicators();
        showMarkers = chartParams.isShowLegend();
        showVolumes = chartParams.isShowVolumes();
        showIndicators = chartParams.isShowMarkers();
        showLegend = chartParams.isShowAverages();
        autoLoad = chartParams.isAutoLoad();
        period = ChartRangeEnum.fromName(chartParams.getPeriodCode());
        candleStyle = Metrics.fromName(chartParams.getStyleCode());
        candleType = chartParams.getCandleCount();
        startIndex = chartParams.getStartIndex();
        fullProfile = chartParams.isFullProfile();
        // Full profile overrides the stored bar limit, the same rule setMaxBars applies.
        maxBars = fullProfile ? Integer.MAX_VALUE : chartParams.getMaxBars();
        autoScale = chartParams.isAutoScale();
        dataState = chartParams.getCandleType();
        // The overlay is passed as is and may be null if the params were built without setOverlay.
        seriesManager.restoreSnapshot(chartParams.getOverlay());
    }

    public void setShowLegend(boolean showLegend) {
        if (this.showLegend == showLegend)
            return;
        // Showing the legend turns indicators on first; setShowIndicators(true) does not call back
        // here.
        if (showLegend) {
            setShowIndicators(true);
        }
        this.showLegend = showLegend;
        listener.showLegendChanged();
    }

    public SeriesKey getSeriesKey() {
        // Built fresh on each call; equality by style and period makes it usable for cache
        // lookups.
        return new SeriesKey(getCandleStyle(), getPeriod(), texts);
    }

    public void setMaxBars(int maxBars) {
        // With full profile on, any argument becomes Integer.MAX_VALUE, so setMaxBars(50) notifies
        // only if the limit was not already Integer.MAX_VALUE.
        if (fullProfile) {
            maxBars = Integer.MAX_VALUE;
        }
        if (maxBars != this.maxBars) {
            this.maxBars = maxBars;
            notifyConfigChanged();
        }
    }

    public void setFullProfile(boolean fullProfile) {
        // Stores the flag without notifying and without adjusting maxBars; ScaleCalculator calls
        // setMaxBars right after, so the limit follows the flag.
        this.fullProfile = fullProfile;
    }

    public IndicatorSet getSeriesManager() {
        return seriesManager;
    }

    public void updateDataState(int dataState) {
        // Example: a call with 3 caches the key; a later call with 2 for the same key becomes 3,
        // and if the state was already 3 no event fires. A call with 1 removes the key and sets 1.
        // Other values pass through without touching the cache.
        SeriesKey period = getSeriesKey();
        // series remembered with state 3 keep it when requested (state 2) again; state 1 forgets them
        if (dataState == 3) {
            if (!seriesCache.contains(period))
                seriesCache.add(period);
        } else if (dataState == 2 && seriesCache.contains(period)) {
            dataState = 3;
        } else if (dataState == 1) {
            seriesCache.remove(period);
        }
        if (this.dataState != dataState) {
            this.dataState = dataState;
            listener.dataStateChanged();
        }
    }

    public void setAutoScale(boolean autoScale) {
        // Stores the flag without notifying the listener.
        if (this.autoScale == autoScale) {
            return;
        }
        this.autoScale = autoScale;
    }

    @Override
    public int getCandleType() {
        return candleType;
    }

    @Override
    public boolean isShowIndicators() {
        return showIndicators;
    }

    @Override
    public boolean isShowLegend() {
        return showLegend;
    }

    @Override
    public boolean isShowVolumes() {
        return showVolumes;
    }

    @Override
    public boolean isShowMarkers() {
        return showMarkers;
    }

    public void requestData() {
        // beforeRequestChange fires even when no requester is set, and only indicators matched by
        // VisibilityFilter add series to the request.
        listener.beforeRequestChange();
        if (dataRequester != null) {
            ParamsCollector collector = new ParamsCollector(
                    ListUtils.filter(seriesManager.copyIndicators(), new VisibilityFilter()));
            dataRequester.request(instrument, period, candleStyle, collector.buildParams());
        }
    }

    @Override
    public int getStartIndex() {
        return startIndex;
    }

    @Override
    public boolean isFullProfile() {
        return fullProfile;
    }

    public boolean isAutoScale() {
        return autoScale;
    }

    @Override
    public int getMaxBars() {
        return maxBars;
    }

    public int getDataState() {
        return dataState;
    }

    @Override
    public void refresh() {
        // Same steps as the end of resetState, but the profile, scale and bar limit are kept.
        updateDataState(2);
        requestData();
    }
}
