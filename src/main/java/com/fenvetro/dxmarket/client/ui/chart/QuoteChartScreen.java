/*
 * Shows a quote's chart with loading and no-data fallbacks. When the model is set, it binds the
 * chart view to the model's series, marker list and controller. It then listens to the model's
 * snapshots and to the chart holder's notifiers for parameter changes, data state, invalidation
 * and profile changes. Data states decide which of the chart, progress and no-data views is
 * visible, and a 30-second timer moves a lasting loading state to no-data. onStart subscribes and
 * replays data, and onStop unsubscribes and cancels the timer.
 */
package com.fenvetro.dxmarket.client.ui.chart;

import android.content.Context;
import com.fenvetro.dxmarket.client.ui.generic.state.StateManager;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import kotlin.Unit;

import com.fenvetro.dxmarket.model.Chart;
import com.fenvetro.dxmarket.quotes.QuoteSnapshot;
import com.fenvetro.dxmarket.client.arch.ViewHolder;
import com.fenvetro.dxmarket.client.arch.factory.ValueObserver;
import com.fenvetro.dxmarket.client.ui.quote.details.ChartDataHolder;
import com.fenvetro.dxmarket.client.ui.quote.details.chart.gedik.GedikChartView;
import com.fenvetro.dxmarket.res.R;

public final class QuoteChartScreen extends ViewHolder<MultiQuoteChartViewModel> {

    // Switches the chart to the no-data state
    private final Runnable refreshRunnable = new Runnable() {

        @Override
        public void run() {
            ChartDataHolder chartRepository = getApp().getDataStore().get(ChartDataHolder.class);
            chartRepository.getParams().updateDataState(3);
        }
    };

    /**
     * Unlike the chart and progress views, this view is not checked at lookup, yet applyChartState
     * uses it directly, so the layout must contain it.
     */
    private final TextView noDataView;
    private final View progressView;
    private GedikChartView chartView;
    private Chart currentItem;
    /**
     * Built on the constructing thread's looper, so the timeout runs on that thread.
     */
    private final Handler handler;
    /**
     * Set by a profile change and cleared only after the next data reload has reset the view.
     */
    private boolean needsReset;
    /**
     * Remembers a pending loading state so onStart can restart the timeout that onStop cancelled.
     */
    private boolean loading;

    /**
     * Constructor.
     * @param rootView view
     * @param lifecycleOwner lifecycle
     * @param screenToken screen token
     */
    public QuoteChartScreen(View rootView, LifecycleOwner lifecycleOwner, String screenToken) {
        super(rootView, lifecycleOwner, screenToken, new StateManager());

        View foundChartView = rootView.findViewById(R.id.chart_view);
        if (foundChartView == null) {
            Context context = rootView.getContext();
            throw new RuntimeException("View not found! " + context.getResources().getResourceName(R.id.chart_view));
        }
        // The view is later cast to the chart view class, so another view type under the same id
        // fails construction and reports its class name.
        if (!(foundChartView instanceof GedikChartView)) {
            throw new RuntimeException("Wrong id. Found: " + foundChartView.getClass().getCanonicalName());
        }
        chartView = (GedikChartView) foundChartView;
        View foundProgressView = rootView.findViewById(R.id.progress_view);
        if (foundProgressView == null) {
            Context context = rootView.getContext();
            throw new RuntimeException("View not found! " + context.getResources().getResourceName(R.id.progress_view));
        }
        progressView = foundProgressView;
        noDataView = rootView.findViewById(R.id.no_data_view);
        // The first snapshot's last time is compared with this instance's, and a reload happens
        // only if they differ.
        currentItem = Chart.INSTANCE;

        handler = new Handler();
    }

    // States: 1 - data shown, 2 - loading, 3 - no data
    private void applyChartState(int chartState) {
        // Set before the switch, so every state other than 2 clears it, including codes the switch
        // ignores.
        loading = chartState == 2;
        switch (chartState) {
            case 1:
                if (chartView.getVisibility() != View.VISIBLE) {
                    // Each view is animated and changed only when its visibility actually differs,
                    // so repeated state 1 updates do not replay fades.
                    chartView.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
                    chartView.setVisibility(View.VISIBLE);
                }
                if (noDataView.getVisibility() != View.GONE) {
                    noDataView.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));
                    noDataView.setVisibility(View.GONE);
                }
                if (progressView.getVisibility() != View.GONE) {
                    progressView.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));
                    progressView.setVisibility(View.GONE);
                }
                // Data is shown, so any pending no-data timeout is cancelled.
                handler.removeCallbacks(refreshRunnable);
                break;

            case 2:
                if (progressView.getVisibility() != View.VISIBLE) {
                    progressView.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
                    progressView.setVisibility(View.VISIBLE);
                }
                if (noDataView.getVisibility() != View.GONE) {
                    noDataView.setVisibility(View.GONE);
                }
                if (chartView.getVisibility() != View.INVISIBLE) {
                    chartView.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));
                    chartView.setVisibility(View.INVISIBLE);
                }
                // Falls back to the no-data state if loading takes longer than 30 seconds
                handler.removeCallbacks(refreshRunnable);
                // Removing first keeps a single pending timeout: state 2 at 0 s and again at 10 s
                // leaves one timeout, firing at 40 s.
                handler.postDelayed(refreshRunnable, 30000);
                break;

            case 3:
                // The no-data state switches without fades, and it hides the chart with GONE
                // rather than the INVISIBLE used while loading.
                if (chartView.getVisibility() != View.GONE) {
                    chartView.setVisibility(View.GONE);
                }
                if (noDataView.getVisibility() != View.VISIBLE) {
                    noDataView.setVisibility(View.VISIBLE);
                }
                if (progressView.getVisibility() != View.GONE) {
                    progressView.setVisibility(View.GONE);
                }
        }
    }

    @Override
    protected void onModelSet() {
        ChartDataHolder chartRepository = getApp().getDataStore().get(ChartDataHolder.class);

        // Binding comes before the observers below, since each of them redraws or updates this
        // view.
        chartView.bindDataModel(getModel().getSelectedData(), getModel().getChartDataSource());
        chartView.attachController(chartRepository.getParams(), getModel().getChartModel());

        getModel().getDataLiveData().observe(getLifecycleOwner(), new ValueObserver<QuoteSnapshot>() {
            @Override
            public void onChanged(QuoteSnapshot symbolDetailsResultTO) {
                // The chart is redrawn on every snapshot, but its data is reloaded only when the
                // chart's last candle time changes. A reset requested by a profile change waits for that reload.
                Chart item = symbolDetailsResultTO.getChart();
                redrawChart();
                // For example, last times 1000 then 1000 only redraw, while 1000 then 1060 reload
                // and, if a profile change is pending, also reset the view.
                if (QuoteChartScreen.this.currentItem.getLastTime() != item.getLastTime()) {
                    QuoteChartScreen.this.chartView.updateChartData();
                    if (QuoteChartScreen.this.needsReset) {
                        QuoteChartScreen.this.chartView.resetView();
                        QuoteChartScreen.this.needsReset = false;
                    }
                }
                // Stored after the comparison, so the next snapshot is compared against this one.
                QuoteChartScreen.this.currentItem = item;
            }
        });

        chartRepository.chartParamsUpdateNotifier.observe(getLifecycleOwner(), new Observer<Unit>() {
            @Override public void onChanged(Unit unit) {
                redrawChart();
            }
        });

        chartRepository.chartDataState.observe(getLifecycleOwner(), new ValueObserver<Integer>() {
            @Override
            public void onChanged(Integer state) {
                applyChartState(state);
            }
        });

        chartRepository.invalidateNotifier.observe(getLifecycleOwner(), new ValueObserver<Unit>() {
            @Override public void onChanged(Unit valueNotification) {
                chartView.invalidate();
            }
        });

        chartRepository.profileChangeNotifier.observe(getLifecycleOwner(), new ValueObserver<Unit>() {
            @Override
            public void onChanged(Unit valueNotification) {
                QuoteChartScreen.this.needsReset = true;
            }
        });

        // Pushes the current snapshot right away when the live object is already up to date, so
        // the chart need not wait for the next update.
        getModel().refreshIfActive();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribing here ties updates to the started period, between onStart and onStop.
        getModel().subscribe();
        getModel().refreshIfActive();
        // The flag survives onStop, so a screen stopped while loading gets its timeout back.
        if (loading) {
            handler.postDelayed(refreshRunnable, 30000);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the timeout so it cannot switch to no-data while the screen is stopped.
        handler.removeCallbacks(refreshRunnable);
        getModel().unsubscribe();
    }

    /**
     * Drops the cached drawing and reattaches the controller with the holder's current params, so
     * parameter changes show on the next draw.
     */
    private void redrawChart() {
        ChartDataHolder chartRepository = getApp().getDataStore().get(ChartDataHolder.class);
        chartView.destroyDrawingCache();
        chartView.attachController(chartRepository.getParams(), getModel().getChartModel());
        chartView.invalidate();
    }
}
