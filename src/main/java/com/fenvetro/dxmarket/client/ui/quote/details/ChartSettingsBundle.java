/*
 * Saves chart parameters as strings in a caller-owned Android Bundle and rebuilds them. setParams
 * writes each ChartParams value under its own key and serialises the indicator list into a nested
 * bundle under ".selectedStudy", with index-prefixed keys for each study. getParams reads the keys
 * back with string defaults, parses them, and passes them to ChartParamsBuilder; it returns null
 * when the builder is incomplete. The static loadStudy and writeStudy share one key layout, so a
 * change to either must be made in both.
 */
package com.fenvetro.dxmarket.client.ui.quote.details;

import android.os.Bundle;

import com.fenvetro.dxmarket.client.chart.indicator.ChartState;
import com.fenvetro.dxmarket.client.chart.indicator.ChartParams;
import com.fenvetro.dxmarket.client.chart.indicator.ChartParamsBuilder;
import com.fenvetro.dxmarket.client.chart.indicator.ChartParamsSource;
import com.fenvetro.dxmarket.client.chart.indicator.IndicatorSetSnapshot;
import com.fenvetro.dxmarket.client.chart.indicator.IndicatorItem;
import com.fenvetro.dxmarket.client.chart.indicator.SeriesKey;
import com.fenvetro.dxmarket.client.util.AppUtils;
import com.fenvetro.dxmarket.studies.StudyDesc;
import com.fenvetro.dxmarket.studies.StudyParameter;
import com.fenvetro.dxmarket.studies.StudyParameterRange;
import com.fenvetro.dxmarket.studies.StudyPlot;
import com.fenvetro.mobtr.collections.ObjectArrayList;

import java.util.List;

final class ChartSettingsBundle implements ChartParamsSource {

    /**
     * The Bundle given by the caller, read and modified in place; every scalar is stored as a
     * string.
     */
    private final Bundle state;

    ChartSettingsBundle(Bundle state) {
        this.state = state;
    }

    @Override
    public ChartParams getParams() {
        ObjectArrayList<IndicatorItem> studyDescList;
        try {
            studyDescList = getSelectedStudies();
        } catch (Exception e) {
            // Any failure while reading the studies, such as a missing nested bundle or a
            // non-numeric count, gives an empty indicator list instead of failing the whole read.
            studyDescList = new ObjectArrayList<>();
        }
        // Absent means "true"; Boolean.valueOf treats any text other than a case-insensitive
        // "true" as false.
        boolean autoPositionMode = Boolean.valueOf(getAutopositionMode("true"));
        // In auto-position mode the bar limit is Integer.MAX_VALUE whatever is stored; otherwise a
        // stored value that is not a number makes parseInt throw out of getParams.
        int lastVisibleCandle = autoPositionMode ? Integer.MAX_VALUE : Integer.parseInt(getLastVisibleCandle(String.valueOf(Integer.MAX_VALUE)));
        // Built only to supply the default period and candle style names used when those keys are
        // absent.
        SeriesKey seriesKey = new SeriesKey(ChartState.DEFAULT_CANDLE_STYLE, ChartState.DEFAULT_PERIOD, null);
        // Keys feed builder setters as follows: "compact" goes to setShowIndicators, "range" to
        // setPeriodCode, "period" to setStyleCode, "type" to setCandleCount (default 1),
        // "candleWidth" to setStartIndex, and "data_state" to setCandleType (default 2). The
        // instrument has no default and may be null.
        ChartParamsBuilder chartParams = new ChartParamsBuilder()
                .setInstrumentId(getSelectedInstrument(null))
                .setShowIndicators(Boolean.parseBoolean(getCompact("false")))
                .setPeriodCode(getRange(seriesKey.getPeriod().getName()))
                .setStyleCode(getPeriod(seriesKey.getCandleStyle().getName()))
                .setCandleCount(Integer.parseInt(getType(String.valueOf(1))))
                .setStartIndex(Integer.parseInt(getCandleWidth("1")))
                .setShowLegend(Boolean.parseBoolean(getShowPortfolio("false")))
                .setShowVolumes(Boolean.parseBoolean(getFitVertical("false")))
                .setShowMarkers(Boolean.parseBoolean(getShowIndicators("true")))
                .setShowAverages(Boolean.parseBoolean(getShowLegend("true")))
                .setAutoLoad(Boolean.parseBoolean(getShowTips("true")))
                .setMaxBars(lastVisibleCandle)
                .setFullProfile(autoPositionMode)
                .setAutoScale(Boolean.valueOf(getAutoscaleMode("true")))
                .setCandleType(Integer.parseInt(getDataState(String.valueOf(2))))
                .setOverlay(new IndicatorSetSnapshot(studyDescList, Integer.parseInt(getEditIndex("-1"))));
        // Returns null rather than a partial ChartParams when isComplete reports false.
        return chartParams.isComplete() ? chartParams.build() : null;
    }

    @Override
    public void setParams(ChartParams params) {
        // Each value is turned into a string here and parsed back in getParams; a boolean false,
        // for example, round-trips as "false".
        setSelectedInstrument(params.getInstrumentId());
        setCompact(String.valueOf(params.getCompact()));
        setRange(params.getRange());
        setPeriod(params.getPeriod());
        setType(String.valueOf(params.getType()));
        setCandleWidth(String.valueOf(params.getCandleWidth()));
        setShowPortfolio(String.valueOf(params.getShowPortfolio()));
        setFitVertical(String.valueOf(params.getFitVertical()));
        setShowIndicators(String.valueOf(params.getShowIndicators()));
        setShowLegend(String.valueOf(params.getShowLegend()));
        setShowTips(String.valueOf(params.getShowTips()));
        setLastVisibleCandle(String.valueOf(params.getLastVisibleCandle()));
        setAutopositionMode(String.valueOf(params.getAutopositionMode()));
        setAutoscaleMode(String.valueOf(params.getAutoscaleMode()));
        setDataState(String.valueOf(params.getDataState()));
        // Replaces the whole study bundle, so studies no longer in the list are dropped.
        saveStudies(params.getIndicatorSet().getIndicators());
        this.setEditIndex(String.valueOf(params.getIndicatorSet().getEditIndex()));
    }

    private String getCandleWidth(String defaultValue) {
        return AppUtils.getStringOrDefault(state, "candleWidth", defaultValue);
    }

    private String getAutopositionMode(String defaultValue) {
        return AppUtils.getStringOrDefault(state, "autoposition_mode", defaultValue);
    }

    private String getLastVisibleCandle(String defaultValue) {
        return AppUtils.getStringOrDefault(state, "last_visible_candle", defaultValue);
    }

    private String getAutoscaleMode(String defaultValue) {
        return AppUtils.getStringOrDefault(state, "autoscale_mode", defaultValue);
    }

    private String getDataState(String defaultValue) {
        return AppUtils.getStringOrDefault(state, "data_state", defaultValue);
    }

    private String getEditIndex(String defaultValue) {
        return AppUtils.getStringOrDefault(state, "edit_index", defaultValue);
    }

    // Keys of a stored study are prefixed with its position in the list.
    public static IndicatorItem loadStudy(Bundle bundle, int studySize) {
        StudyDesc studyDesc = new StudyDesc();
        studyDesc.setName(bundle.getString(studySize + ".name"));
        studyDesc.setFullName(bundle.getString(studySize + ".fullname"));
        studyDesc.setLocalizedFullName(bundle.getString(studySize + ".fullname.local"));
        studyDesc.setLocalizedName(bundle.getString(studySize + ".name.local"));
        Bundle parBundle = bundle.getBundle(studySize + ".parameters.bundle");
        int parCount = Integer.parseInt(parBundle.getString("parameters.count"));
        for (int i = 0; i < parCount; i++) {
            StudyParameterRange parameterRange = new StudyParameterRange();
            parameterRange.setName(parBundle.getString(i + ".parameter.name"));
            parameterRange.setLocalizedName(parBundle.getString(i + ".parameter.local.name"));
            parameterRange.setType(Integer.parseInt(parBundle.getString(i + ".parameter.type")));

            StudyParameter parameter = new StudyParameter();
            parameter.setValue(parBundle.getString(i + ".parameter.value"));
            parameter.setName(parBundle.getString(i + ".parameter.name"));
            parameter.setLocalizedName(parBundle.getString(i + ".parameter.local.name"));
            parameter.setType(Integer.parseInt(parBundle.getString(i + ".parameter.type")));

            parameterRange.setValue(parameter);
            studyDesc.addParameterRange(parameterRange);
        }
        Bundle plotsBundle = bundle.getBundle(studySize + ".plots.bundle");
        int plotCount = Integer.parseInt(plotsBundle.getString("plots.count"));
        for (int i = 0; i < plotCount; i++) {
            StudyPlot plot = new StudyPlot();
            // Plot keys put the index right before "plot" with no dot, for example "0plot.type",
            // matching writeStudy.
            plot.setType(Integer.parseInt(plotsBundle.getString(i + "plot.type")));
            plot.setLocalizedName(plotsBundle.getString(i + "plot.local.name"));
            plot.setName(plotsBundle.getString(i + "plot.name"));
            plot.setColor(Integer.parseInt(plotsBundle.getString(i + "plot.color")));
            studyDesc.addPlot(plot);
        }
        IndicatorItem result = new IndicatorItem(studyDesc);
        // A study without a stored ".enabled" key is loaded as visible.
        result.setVisible(Boolean.valueOf(bundle.getString(studySize + ".enabled", "true")));
        return result;
    }

    /**
     * A null bundle or a missing "size" key gives an empty list; otherwise studies 0 to size-1 are
     * loaded in order.
     */
    private static ObjectArrayList<IndicatorItem> readStudies(Bundle bundle) {
        ObjectArrayList<IndicatorItem> selectedStudies = new ObjectArrayList<>();
        if (bundle != null) {
            int selectedStudiesSize = Integer.parseInt(AppUtils.getStringOrDefault(bundle, "size", "0"));
            for (int i = 0; i < selectedStudiesSize; i++) {
                IndicatorItem indicatorItem = loadStudy(bundle, i);
                selectedStudies.add(indicatorItem);
            }
        }
        return selectedStudies;
    }

    /**
     * For index 2 this writes keys such as "2.name", plus "2.parameters.bundle" holding
     * "parameters.count" and "0.parameter.value", and so on.
     */
    public static void writeStudy(Bundle bundle, int studySize, IndicatorItem indicatorItem) {
        StudyDesc studyDesc = indicatorItem.getSeries();
        bundle.putString(studySize + ".name", studyDesc.getName());
        bundle.putString(studySize + ".fullname", studyDesc.getFullName());
        bundle.putString(studySize + ".name.local", studyDesc.getLocalizedName());
        bundle.putString(studySize + ".fullname.local", studyDesc.getLocalizedFullName());

        Bundle parametersBundle = new Bundle();
        int paramSize = studyDesc.getParameterRangeCount();
        parametersBundle.putString("parameters.count", String.valueOf(paramSize));
        for (int i = 0; i < paramSize; i++) {
            // Only the current value of each range is stored; loadStudy rebuilds the range from
            // these same keys.
            StudyParameter parameter = studyDesc.getParameterRange(i).getValue();
            parametersBundle.putString(i + ".parameter.name", parameter.getName());
            parametersBundle.putString(i + ".parameter.local.name", parameter.getLocalizedName());
            parametersBundle.putString(i + ".parameter.value", parameter.getValue());
            parametersBundle.putString(i + ".parameter.type", String.valueOf(parameter.getType()));
        }
        bundle.putBundle(studySize + ".parameters.bundle", parametersBundle);

        Bundle plotsBundle = new Bundle();
        int plotsSize = studyDesc.getPlotCount();
        plotsBundle.putString("plots.count", String.valueOf(plotsSize));
        for (int i = 0; i < plotsSize; i++) {
            StudyPlot plot = studyDesc.getPlot(i);
            plotsBundle.putString(i + "plot.name", plot.getName());
            plotsBundle.putString(i + "plot.local.name", plot.getLocalizedName());
            plotsBundle.putString(i + "plot.color", String.valueOf(plot.getColor()));
            plotsBundle.putString(i + "plot.type", String.valueOf(plot.getType()));
        }
        bundle.putBundle(studySize + ".plots.bundle", plotsBundle);

        bundle.putString(studySize + ".enabled", String.valueOf(indicatorItem.isVisible()));
    }

    private static void writeStudies(Bundle bundle, List<IndicatorItem> value) {
        // Writes the count first and then each study at its list index, which is the layout
        // readStudies expects.
        String size = String.valueOf(value.size());
        bundle.putString("size", size);
        for (int i = 0; i < value.size(); i++) {
            IndicatorItem indicatorItemOnScreen = value.get(i);
            writeStudy(bundle, i, indicatorItemOnScreen);
        }
    }

    private void setSelectedInstrument(String selectedInstrument) {
        state.putString("selected_instrument", selectedInstrument);
    }

    private void saveStudies(List<IndicatorItem> indicatorItems) {
        // A fresh bundle per save, so leftover entries from an earlier, longer list cannot
        // survive.
        Bundle studiesBundle = new Bundle();
        writeStudies(studiesBundle, indicatorItems);
        this.state.putBundle(".selectedStudy", studiesBundle);
    }

    /**
     * Can throw on malformed data; getParams catches this.
     */
    private ObjectArrayList<IndicatorItem> getSelectedStudies() {
        return readStudies(state.getBundle(".selectedStudy"));
    }

    private void setCompact(String compactMode) {
        state.putString("compact", String.valueOf(compactMode));
    }

    private void setRange(String range) {
        state.putString("range", range);
    }

    private void setPeriod(String period) {
        state.putString("period", period);
    }

    private void setType(String type) {
        state.putString("type", String.valueOf(type));
    }

    private void setCandleWidth(String candleWidth) {
        state.putString("candleWidth", candleWidth);
    }

    private void setShowPortfolio(String showPortfolio) {
        state.putString(".showPortfolio", showPortfolio);
    }

    private void setFitVertical(String fitVertical) {
        state.putString(".fitVertical", fitVertical);
    }

    private void setShowIndicators(String showIndicators) {
        state.putString("show.indicators", showIndicators);
    }

    private void setShowLegend(String showLegend) {
        state.putString("show.legend", showLegend);
    }

    private void setShowTips(String showTips) {
        state.putString("show.tips", showTips);
    }

    private void setLastVisibleCandle(String value) {
        state.putString("last_visible_candle", value);
    }

    private void setAutopositionMode(String value) {
        state.putString("autoposition_mode", value);
    }

    private void setAutoscaleMode(String value) {
        state.putString("autoscale_mode", value);
    }

    private void setDataState(String value) {
        state.putString("data_state", value);
    }

    private void setEditIndex(String value) {
        state.putString("edit_index", value);
    }

    private String getSelectedInstrument(String defaultVal) {
        // The default argument is ignored; the result is null when no instrument is stored.
        return state.getString("selected_instrument");
    }

    private String getCompact(String defaultValue) {
        return AppUtils.getStringOrDefault(state, "compact", defaultValue);
    }

    private String getRange(String defaultValue) {
        return AppUtils.getStringOrDefault(state, "range", defaultValue);
    }

    private String getPeriod(String defaultValue) {
        return AppUtils.getStringOrDefault(state, "period", defaultValue);
    }

    private String getShowPortfolio(String defaultValue) {
        return AppUtils.getStringOrDefault(state, ".showPortfolio", defaultValue);
    }

    private String getFitVertical(String defaultValue) {
        return AppUtils.getStringOrDefault(state, ".fitVertical", defaultValue);
    }

    private String getShowIndicators(String defaultValue) {
        return AppUtils.getStringOrDefault(state, "show.indicators", defaultValue);
    }

    private String getShowLegend(String defaultValue) {
        return AppUtils.getStringOrDefault(state, "show.legend", defaultValue);
    }

    private String getShowTips(String defaultValue) {
        return AppUtils.getStringOrDefault(state, "show.tips", defaultValue);
    }

    private String getType(String defaultValue) {
        return AppUtils.getStringOrDefault(state, "type", defaultValue);
    }
}
