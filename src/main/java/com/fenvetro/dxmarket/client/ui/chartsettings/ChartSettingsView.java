/*
 * Wires the chart settings panel: a chart-type spinner, a period spinner, a studies button and an
 * alerts button. A spinner selection writes straight into the ChartState held by the
 * ChartDataHolder repository. Touch listeners set bits in pendingChanges, so an analytics event is
 * sent only for a selection that follows a touch. onModelSet builds both adapters and then calls
 * updateSelections, which places both spinners to match ChartState; onStart does this again.
 * Button clicks go to ChartSettingsViewModel, which does the navigation.
 */
package com.fenvetro.dxmarket.client.ui.chartsettings;

import android.content.Context;
import com.fenvetro.dxmarket.client.ui.generic.state.StateManager;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.fenvetro.dxmarket.resources.R;
import com.fenvetro.dxmarket.client.analytics.TrackingSession;
import com.fenvetro.dxmarket.client.arch.ViewHolder;
import com.fenvetro.dxmarket.client.messaging.model.ValueType;
import com.fenvetro.dxmarket.client.analytics2.ScreenTabs;
import com.fenvetro.dxmarket.client.chart.indicator.ChartState;
import com.fenvetro.dxmarket.client.chart.indicator.SeriesKey;
import com.fenvetro.dxmarket.client.ui.misc.ItemSpinnerAdapter;
import com.fenvetro.dxmarket.client.ui.quote.details.ChartDataHolder;
import com.fenvetro.dxmarket.model.ChartRangeEnum;
import com.fenvetro.dxmarket.model.Metrics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ChartSettingsView extends ViewHolder<ChartSettingsViewModel> {
    public static final Companion Companion = new Companion(null);
    // Bit flags that record which spinner the user touched last
    private static int typeFlag = 1;
    private static int periodFlag = 2;
    private final Spinner typeSpinner;
    /**
     * Keyed by the chart type code (0, 1, 2) that TypeAdapter holds as its items, not by spinner
     * position; each code maps to the analytics value sent when the user picks that type.
     */
    private final SparseArray<ValueType> typeValues;
    private final Spinner periodSpinner;
    /**
     * Null until onModelSet runs, so nothing that reads the adapters can work before the model is
     * set.
     */
    private ItemSpinnerAdapter<Integer> typeAdapter;
    private PeriodAdapter periodAdapter;
    /**
     * Bit set of spinners touched since the last analytics send. Touch listeners OR in their flag,
     * and a selection that finds its own flag resets the whole value to 0.
     */
    private int pendingChanges;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Every view lookup must return the expected class. A missing id throws with its resource
     * name, and a view of another class throws with that class's name, so a mismatched layout
     * fails during construction.
     */
    public ChartSettingsView(View rootView, LifecycleOwner lifecycleOwner, String screenToken) {
        super(rootView, lifecycleOwner, screenToken, new StateManager());
        View typeSpinnerView = rootView.findViewById(R.id.chart_type_spinner);
        if (typeSpinnerView instanceof Spinner) {
            this.typeSpinner = (Spinner) typeSpinnerView;
            SparseArray<ValueType> sparseArray = new SparseArray<>(3);
            sparseArray.put(0, ScreenTabs.bar);
            sparseArray.put(1, ScreenTabs.candle);
            sparseArray.put(2, ScreenTabs.line);
            this.typeValues = sparseArray;
            // Returning false leaves the touch unconsumed, so the spinner still handles it
            // normally and only the flag is recorded.
            this.typeSpinner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View view, MotionEvent motionEvent) {
                    ChartSettingsView.this.pendingChanges = ChartSettingsView.this.pendingChanges | typeFlag;
                    return false;
                }
            });
            this.typeSpinner.setOnItemSelectedListener(new UserSelectionListener() {
                @Override
                public void onUserItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    // Only a touch-driven selection is tracked. Resetting to 0 also clears the
                    // period bit: with pendingChanges at 3, this send leaves 0, and a period
                    // selection that follows sends no event.
                    if ((ChartSettingsView.this.pendingChanges & typeFlag) > 0) {
                        ChartSettingsView.this.pendingChanges = 0;
                        TrackingSession analytics = ChartSettingsView.this.getApp().getAnalyticsManagerWrapper();
                        // The adapter item is a type code, not the position, so a row holding code
                        // 1 sends the candle value.
                        analytics.getTracker().sendValueEvent(ChartSettingsView.this.typeValues.get(ChartSettingsView.this.typeAdapter.getItem(position)));
                    }
                    // The chart state is updated on every selection this listener receives,
                    // whether or not it followed a touch.
                    ChartState params = ChartSettingsView.this.getApp().getRepositories().get(ChartDataHolder.class).getParams();
                    params.setCandleType(ChartSettingsView.this.typeAdapter.getItem(position));
                }
            });
            View periodSpinnerView = rootView.findViewById(R.id.chart_period_spinner);
            if (periodSpinnerView instanceof Spinner) {
                this.periodSpinner = (Spinner) periodSpinnerView;
                this.periodSpinner.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public final boolean onTouch(View view, MotionEvent motionEvent) {
                        ChartSettingsView.this.pendingChanges = ChartSettingsView.this.pendingChanges | periodFlag;
                        return false;
                    }
                });
                this.periodSpinner.setOnItemSelectedListener(new UserSelectionListener() {
                    @Override
                    public void onUserItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                        // Each period item is a SeriesKey that carries both a candle style and a
                        // period, and both are written together.
                        SeriesKey item = ChartSettingsView.this.periodAdapter.getItem(position);
                        ChartState params = ChartSettingsView.this.getApp().getRepositories().get(ChartDataHolder.class).getParams();
                        params.setPeriodAndStyle(item.getCandleStyle(), item.getPeriod());
                        // The same rule as the type spinner applies, but here the state is written
                        // before the analytics check.
                        if ((ChartSettingsView.this.pendingChanges & periodFlag) > 0) {
                            ChartSettingsView.this.pendingChanges = 0;
                            TrackingSession analytics = ChartSettingsView.this.getApp().getAnalyticsManagerWrapper();
                            analytics.getTracker().sendSeries(item);
                        }
                    }
                });
                View studiesButton = rootView.findViewById(R.id.studies_button);
                // instanceof is false for null, so a missing view falls through to the not-found
                // branch.
                if (studiesButton instanceof View) {
                    studiesButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            ChartSettingsView.this.getModel().openStudiesList();
                        }
                    });
                    View alertsButton = rootView.findViewById(R.id.alerts_button);
                    if (alertsButton instanceof View) {
                        alertsButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                ChartSettingsView.this.getModel().openAlertsEditor();
                            }
                        });
                        // This return is the only normal exit; every other branch throws.
                        return;
                    }
                    if (alertsButton == null) {
                        throw new RuntimeException("View not found! " + rootView.getContext().getResources().getResourceName(R.id.alerts_button));
                    }
                    throw new RuntimeException("Wrong id. Found: " + alertsButton.getClass().getCanonicalName());
                } else if (studiesButton == null) {
                    throw new RuntimeException("View not found! " + rootView.getContext().getResources().getResourceName(R.id.studies_button));
                } else {
                    throw new RuntimeException("Wrong id. Found: " + studiesButton.getClass().getCanonicalName());
                }
            } else if (periodSpinnerView == null) {
                throw new RuntimeException("View not found! " + rootView.getContext().getResources().getResourceName(R.id.chart_period_spinner));
            } else {
                throw new RuntimeException("Wrong id. Found: " + periodSpinnerView.getClass().getCanonicalName());
            }
        } else if (typeSpinnerView == null) {
            throw new RuntimeException("View not found! " + rootView.getContext().getResources().getResourceName(R.id.chart_type_spinner));
        } else {
            throw new RuntimeException("Wrong id. Found: " + typeSpinnerView.getClass().getCanonicalName());
        }
    }

    /**
     * Reads the shared ChartState and moves both spinners to match it. It needs both adapters, so
     * onModelSet must have run first.
     */
    private final void updateSelections() {
        ChartState params = getApp().getRepositories().get(ChartDataHolder.class).getParams();
        Spinner spinner = this.periodSpinner;
        PeriodAdapter periodAdapter = this.periodAdapter;
        Metrics candleStyle = params.getCandleStyle();
        ChartRangeEnum period = params.getPeriod();
        // The period row is found by building a SeriesKey from the current style and period with
        // null as its third argument, then asking the adapter for its index.
        spinner.setSelection(periodAdapter.indexOfItem(new SeriesKey(candleStyle, period, null)));
        this.typeSpinner.setSelection(this.typeAdapter.indexOfItem(Integer.valueOf(params.getCandleType())));
    }

    @Override
    protected void onModelSet() {
        // The three chart type codes, in the order they appear in the type spinner; they match the
        // keys of typeValues.
        List<Integer> asList = Arrays.asList(new Integer[]{0, 1, 2});
        Context context = getContext();
        ChartState chartParams = getApp().getRepositories().get(ChartDataHolder.class).getParams();
        TypeAdapter typeAdapter = new TypeAdapter(context, asList, chartParams);
        this.typeAdapter = typeAdapter;
        this.typeSpinner.setAdapter((SpinnerAdapter) typeAdapter);
        Context periodContext = getContext();
        // The chart periods from the app component are copied into a new list before they are
        // handed to the adapter.
        List list = (List) new ArrayList(getApp().getComponent().getChartPeriods(getContext()));
        ChartState periodChartParams = getApp().getRepositories().get(ChartDataHolder.class).getParams();
        PeriodAdapter periodAdapter = new PeriodAdapter(periodContext, list, periodChartParams);
        this.periodAdapter = periodAdapter;
        this.periodSpinner.setAdapter((SpinnerAdapter) periodAdapter);
        // Selects the rows for the current ChartState right after the adapters are attached.
        updateSelections();
    }

    @Override
    public void onStart() {
        super.onStart();
        // ChartState lives in a shared repository, so it is read again each time the view starts.
        updateSelections();
    }
}
