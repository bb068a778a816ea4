/*
 * Links two switches to the chart display flags in the ChartState held by the application data
 * store. The first switch sets the indicator flag and shows or hides two panels together; the
 * second sets only the legend flag. The constructor finds the four views first, throwing a
 * RuntimeException that names the missing resource or the wrong class found. Listeners are
 * attached before the switches are set from stored state, and visibility is then applied once
 * more, so the panels match the stored flag whether or not a callback fired.
 */
package com.fenvetro.dxmarket.client.ui.quote.study.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.chart.indicator.ChartState;
import com.fenvetro.dxmarket.client.ui.generic.SimpleViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.quote.details.ChartDataHolder;
import com.fenvetro.dxmarket.client.util.ViewUtils;
import com.fenvetro.dxmarket.resources.R;
/**
 * View holder for study display settings.
 */
public final class StudyDisplaySettingsViewHolder extends SimpleViewHolder {

    public StudyDisplaySettingsViewHolder(Context context, View view, EventListener listener) {
        super(context, view, listener);
        View firstView;
        firstView = view.findViewById(R.id.first_checkbox);
        // A null result gets the resource name of the id; a view of the wrong class gets that
        // class's name; either way construction stops here.
        if ((firstView instanceof SwitchCompat == false)) {
            StringBuilder sb;
            sb = new StringBuilder();
            if ((firstView == null)) {
                sb.append("View not found!").append(" ").append(view.getContext().getResources().getResourceName(R.id.first_checkbox));
            }
            if ((firstView != null)) {
                sb.append("Wrong id.").append(" ").append("Found: ").append(firstView.getClass().getCanonicalName());
            }
            throw new RuntimeException(sb.toString());
        }
        final SwitchCompat first;
        first = (SwitchCompat) firstView;
        View secondView;
        secondView = view.findViewById(R.id.second_checkbox);
        if ((secondView instanceof SwitchCompat == false)) {
            StringBuilder sb;
            sb = new StringBuilder();
            if ((secondView == null)) {
                sb.append("View not found!").append(" ").append(view.getContext().getResources().getResourceName(R.id.second_checkbox));
            }
            if ((secondView != null)) {
                sb.append("Wrong id.").append(" ").append("Found: ").append(secondView.getClass().getCanonicalName());
            }
            throw new RuntimeException(sb.toString());
        }
        final SwitchCompat second;
        second = (SwitchCompat) secondView;
        View firstPanelView;
        firstPanelView = view.findViewById(R.id.first_panel);
        // The result is already typed View, so this test fails only when no view has the id.
        if ((firstPanelView instanceof View == false)) {
            StringBuilder sb;
            sb = new StringBuilder();
            if ((firstPanelView == null)) {
                sb.append("View not found!").append(" ").append(view.getContext().getResources().getResourceName(R.id.first_panel));
            }
            if ((firstPanelView != null)) {
                sb.append("Wrong id.").append(" ").append("Found: ").append(firstPanelView.getClass().getCanonicalName());
            }
            throw new RuntimeException(sb.toString());
        }
        final View firstPanel;
        firstPanel = firstPanelView;
        View secondPanelView;
        secondPanelView = view.findViewById(R.id.second_panel);
        if ((secondPanelView instanceof View == false)) {
            StringBuilder sb;
            sb = new StringBuilder();
            if ((secondPanelView == null)) {
                sb.append("View not found!").append(" ").append(view.getContext().getResources().getResourceName(R.id.second_panel));
            }
            if ((secondPanelView != null)) {
                sb.append("Wrong id.").append(" ").append("Found: ").append(secondPanelView.getClass().getCanonicalName());
            }
            throw new RuntimeException(sb.toString());
        }
        final View secondPanel;
        secondPanel = secondPanelView;
        // ChartState is read again from the data store on every toggle, so each change goes to
        // whatever ChartDataHolder is current at that moment.
        first.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public final void onCheckedChanged(CompoundButton button, boolean checked) {
                DXMarketApplication app;
                app = getDashboardApplication();
                ChartState params;
                params = app.getDataStore().get(ChartDataHolder.class).getParams();
                params.setShowIndicators(checked);
                // The panels follow the indicator switch directly; no listener on ChartState is
                // involved.
                applyVisibility(checked, firstPanel, secondPanel);
            }
        });
        // The legend switch writes only its flag and changes no visibility here.
        second.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public final void onCheckedChanged(CompoundButton button, boolean checked) {
                DXMarketApplication app;
                app = getDashboardApplication();
                ChartState params;
                params = app.getDataStore().get(ChartDataHolder.class).getParams();
                params.setShowLegend(checked);
            }
        });
        DXMarketApplication app;
        app = getDashboardApplication();
        ChartState params;
        params = app.getDataStore().get(ChartDataHolder.class).getParams();
        // setChecked runs the listener only when the checked state actually changes; for example,
        // a stored true on an unchecked switch writes true back and shows the panels.
        first.setChecked(params.isShowIndicators());
        second.setChecked(params.isShowLegend());
        // Covers the case where no callback fired, such as a stored false on an unchecked switch,
        // so the panels are still hidden.
        applyVisibility(params.isShowIndicators(), firstPanel, secondPanel);
    }

    /**
     * Both panels always share one visibility flag.
     */
    private void applyVisibility(boolean visible, View firstPanel, View secondPanel) {
        ViewUtils.setVisible(firstPanel, visible);
        ViewUtils.setVisible(secondPanel, visible);
    }
}
