/*
 * Holds chart settings and indicator-editing state for the quote details screen, and persists them
 * as XML in the active config's chart state. The ChartState store made by the vendor factory
 * receives this holder as its listener and reports changes through the ChartListener callbacks.
 * Each callback fires one of the notifiers for observers, and several call save first so the
 * stored XML follows the change. restore runs in the constructor and reads the saved bundle, while
 * save writes the indicator, the study item mode and the store's own state. Editing a study runs
 * startEdit, then optionally restoreToDefault, then finishEdit.
 */
package com.fenvetro.dxmarket.client.ui.quote.details;

import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.arch.UnitLiveData;
import com.fenvetro.dxmarket.client.chart.indicator.ChartListener;
import com.fenvetro.dxmarket.client.chart.indicator.ChartState;
import com.fenvetro.dxmarket.client.chart.indicator.IndicatorItem;
import com.fenvetro.dxmarket.client.data.Repository;
import com.fenvetro.dxmarket.studies.StudyDesc;
import com.fenvetro.dxmarket.client.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChartDataHolder implements ChartListener, Repository {

    /**
     * Values for studyItemMode, persisted under STUDY_ITEM_MODE_ID as a decimal string.
     */
    public static final int STUDY_MODE_LIST = 0;
    public static final int STUDY_MODE_EDIT = 1;
    public static final int STUDY_MODE_ADD = 2;
    private final DXMarketApplication app;
    private final ChartState params;
    /**
     * Fired by most listener callbacks so observers re-read chart parameters; invalidateNotifier
     * and profileChangeNotifier are fired only by invalidateChartView and profileChanged.
     */
    public final UnitLiveData chartParamsUpdateNotifier = new UnitLiveData();
    public final UnitLiveData invalidateNotifier = new UnitLiveData();
    public final UnitLiveData profileChangeNotifier = new UnitLiveData();
    /**
     * Mirrors params.getDataState() each time dataStateChanged runs; LiveData.setValue must be
     * called on the main thread.
     */
    public final MutableLiveData<Integer> chartDataState = new MutableLiveData<>();
    private static final String STUDY_ITEM_MODE_ID = ".study_item_mode";
    private int studyItemMode = STUDY_MODE_LIST;
    private int selectedStudyPlotIndex = 0;
    private int selectedStudyPlotColorIndex = 0;
    private String studySearchQuery;
    /**
     * Returned by reference from getSelectedStudyIndexes, so callers change this list directly.
     */
    private final List<Integer> selectedStudyIndexes = new ArrayList<>();
    private IndicatorItem indicator = new IndicatorItem(StudyDesc.INSTANCE);
    private IndicatorItem indicatorBackUp = new IndicatorItem(StudyDesc.INSTANCE);
    /**
     * Maps a study's series full name to its position in the list last passed to
     * setAvailableStudies.
     */
    private final Map<String, Integer> availableStudies = new HashMap<>();

    public ChartDataHolder(DXMarketApplication app) {
        this.app = app;
        // The store gets this holder as its listener; restore must follow because it calls
        // params.loadState.
        this.params = app.getVendorFactory().createStateStore(app, this);
        restore();
    }

    public ChartState getParams() {
        return params;
    }

    @Override
    public void init() {

    }

    @Override
    public void retire() {
        save();
    }

    @Override
    public boolean isUserDependent() {
        return true;
    }

    @Override
    public void beforeRequestChange() {
        // Persists the current state before the store applies the pending request change.
        save();
    }

    @Override
    public void candleTypeChanged() {
        save();
        chartParamsUpdateNotifier.fire();
    }

    @Override
    public void chartConfigurationChanged() {
        chartParamsUpdateNotifier.fire();
    }

    public void compactModeChanged() {
        chartParamsUpdateNotifier.fire();
    }

    @Override
    public void indicatorsChanged() {
        chartParamsUpdateNotifier.fire();
    }

    @Override
    public void showIndicatorsChanged() {
        save();
        chartParamsUpdateNotifier.fire();
    }

    public void showPortfolioChanged() {
        save();
        chartParamsUpdateNotifier.fire();
    }

    @Override
    public void showLegendChanged() {
        save();
        chartParamsUpdateNotifier.fire();
    }

    public void showTipsChanged() {
        // Refreshes observers without saving, unlike the show-indicators, legend, portfolio, zoom
        // and fullscreen callbacks.
        chartParamsUpdateNotifier.fire();
    }

    public void zoomToFitChanged() {
        save();
        chartParamsUpdateNotifier.fire();
    }

    public void invalidateChartView() {
        invalidateNotifier.fire();
    }

    public void fullscreenChanged() {
        save();
        chartParamsUpdateNotifier.fire();
    }

    @Override
    public void profileChanged() {
        profileChangeNotifier.fire();
    }

    @Override
    public void dataStateChanged() {
        chartDataState.setValue(params.getDataState());
    }

    public int getSelectedPlotIndex() {
        return selectedStudyPlotIndex;
    }

    public void setSelectedStudyPlotIndex(int index) {
        this.selectedStudyPlotIndex = index;
    }

    public int getSelectedPlotColorIndex() {
        return selectedStudyPlotColorIndex;
    }

    public void setSelectedStudyPlotColorIndex(int index) {
        this.selectedStudyPlotColorIndex = index;
    }

    public IndicatorItem getIndicator() {
        return indicator;
    }

    public String getStudySearchQuery() {
        return studySearchQuery;
    }

    public void setStudySearchQuery(String studySearchQuery) {
        this.studySearchQuery = studySearchQuery;
    }

    public void setAvailableStudies(List<IndicatorItem> studies) {
        this.availableStudies.clear();
        // Names are keys, so if two studies share a full name the later index wins: studies named
        // A, B, A map A to 2.
        for (int i = 0; i < studies.size(); i++) {
            IndicatorItem indicator = studies.get(i);
            availableStudies.put(indicator.getSeries().getFullName(), i);
        }
    }

    public int getStudyIndexByName(String studyName) {
        // An unknown name yields 0, the same as the first study, so a miss cannot be told apart
        // from index 0.
        if (this.availableStudies.containsKey(studyName)) {
            return availableStudies.get(studyName);
        } else {
            return 0;
        }
    }

    public void clearSelectedStudyIndexes() {
        this.selectedStudyIndexes.clear();
    }

    public void clearAvailableStudies() {
        this.availableStudies.clear();
    }

    public List<Integer> getSelectedStudyIndexes() {
        return selectedStudyIndexes;
    }

    public void restore() {
        // When the stored XML gives no bundle, an empty one is used so every value below falls
        // back to its default.
        Bundle bundle = AppUtils.xmlToBundle(app.getActiveConfig().chartState().get());
        if (bundle == null) {
            bundle = new Bundle();
        }
        try {
            // The edited study is kept in slot 0, the same slot save writes; any failure to load
            // it resets to a default indicator.
            indicator = ChartSettingsBundle.loadStudy(bundle, 0);
        } catch (Exception e) {
            indicator = new IndicatorItem(StudyDesc.INSTANCE);
        }
        // The mode is stored as text and parsed back, defaulting to STUDY_MODE_LIST when the key
        // is absent.
        this.studyItemMode = Integer.parseInt(AppUtils.getStringOrDefault(bundle, STUDY_ITEM_MODE_ID, String.valueOf(STUDY_MODE_LIST)));
        params.loadState(new ChartSettingsBundle(bundle));
    }

    public void save() {
        // Starting from an empty bundle means the stored XML holds only what is written below,
        // replacing the previous contents.
        Bundle bundle = new Bundle();
        ChartSettingsBundle.writeStudy(bundle, 0, indicator);
        bundle.putString(STUDY_ITEM_MODE_ID, String.valueOf(studyItemMode));
        params.saveState(new ChartSettingsBundle(bundle));
        String value = AppUtils.bundleToXml(bundle);
        app.getActiveConfig().chartState().set(value);
    }

    public void setStudyItemMode(int studyItemMode) {
        this.studyItemMode = studyItemMode;
    }

    public int getStudyItemMode() {
        return studyItemMode;
    }

    /**
     * indicator is the series manager's copy of the item being edited, which finishEdit commits; the
     * backup is a separate copy for restoreToDefault.
     */
    public void startEdit(int index) {
        // The series manager enters edit mode for this index, which is what finishEdit later
        // checks with isEditing.
        IndicatorItem item = params.getSeriesManager().editIndicator(index);
        indicator = item;
        indicatorBackUp = new IndicatorItem(item);
    }

    public void restoreToDefault(IndicatorItem item) {
        // Rebuilds the indicator from the backup taken in startEdit, discarding every change made
        // since then.
        indicator = new IndicatorItem(indicatorBackUp);
    }

    /**
     * Commits only while the series manager has an item in edit, then resets both the edited
     * item and the backup to defaults.
     */
    public void finishEdit() {
        if (params.getSeriesManager().isEditing()) {
            params.getSeriesManager().commitEdit(indicator);
        }
        // After this reset, a later save writes a default study into slot 0.
        indicator = new IndicatorItem(StudyDesc.INSTANCE);
        indicatorBackUp = new IndicatorItem(indicator);
    }
}
