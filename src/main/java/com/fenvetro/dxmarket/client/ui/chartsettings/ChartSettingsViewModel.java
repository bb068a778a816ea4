/*
 * Handles the panel's navigation: it opens the studies list, or the alerts editor for the current
 * analysis instrument. In preview login the alerts editor is replaced by an error message screen.
 */
package com.fenvetro.dxmarket.client.ui.chartsettings;

import android.app.Application;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import com.fenvetro.dxmarket.resources.R;
import com.fenvetro.dxmarket.client.arch.base.BaseViewModel;
import com.fenvetro.dxmarket.client.ui.chart.MultiQuoteChartViewModel;
import com.fenvetro.dxmarket.client.ui.generic.activity.LoginManager;
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentRepository;

public final class ChartSettingsViewModel extends BaseViewModel {
    public MultiQuoteChartViewModel navigator;

    public final void setNavigator(MultiQuoteChartViewModel multiQuoteChartViewModel) {
        this.navigator = multiQuoteChartViewModel;
    }

    public ChartSettingsViewModel(Application application) {
        super(application);
    }

    /**
     * Navigates with an empty argument map.
     */
    public final void openStudiesList() {
        getApp().getNavigator().navigate("studiesList", MapsKt.emptyMap());
    }

    public final void openAlertsEditor() {
        LoginManager loginManager = getApp().getLoginManager();
        // Only a session that is not in preview reaches the alerts editor, which gets the analysis
        // instrument's symbol under param_instrument.
        if (!loginManager.isPreview()) {
            InstrumentRepository instrumentRepository = getApp().getRepositories().get(InstrumentRepository.class);
            getApp().getNavigator().navigate("alerts_editor", MapsKt.mapOf(TuplesKt.to("param_instrument", instrumentRepository.getAnalysisInstrument().getSymbol())));
            return;
        }
        // In preview the error screen gets the string resource id of the alerts-unavailable
        // message, not the text.
        getApp().getNavigator().navigate("errorMessage", MapsKt.mapOf(TuplesKt.to("error_resource", Integer.valueOf(R.string.alerts_not_available))));
    }
}
