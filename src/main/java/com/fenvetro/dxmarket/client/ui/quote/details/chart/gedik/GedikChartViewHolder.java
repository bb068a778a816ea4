/*
 * Shows a quote's chart, a loading placeholder or a "not available" message, chosen by the data
 * state kept in the shared ChartState that ChartDataHolder holds. The constructor dispatches a
 * ChartItem to the listeners, binds the series and label source it then carries to the chart view,
 * and builds a ChartController over them. It then observes four ChartDataHolder notifiers: a
 * parameter update redraws, an invalidate repaints, a profile change sets a flag, and a data-state
 * change updates visibility. onBindQuote feeds each snapshot into the lazy series, sets READY or
 * LOADING from the chart size and redraws. A delayed handler message turns a LOADING state that
 * lasts 30 seconds into NOT_AVAILABLE.
 */
package com.fenvetro.dxmarket.client.ui.quote.details.chart.gedik;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import kotlin.Unit;

import com.fenvetro.dxmarket.res.R;
import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.arch.factory.ValueObserver;
import com.fenvetro.dxmarket.client.chart.SeriesData;
import com.fenvetro.dxmarket.client.chart.indicator.ChartState;
import com.fenvetro.dxmarket.client.chart.model.LazyChartSeries;
import com.fenvetro.dxmarket.client.feed.FeedSubscriber;
import com.fenvetro.dxmarket.client.live.MultiQuoteDetailsLO;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.quote.details.AbstractDetailsViewHolder;
import com.fenvetro.dxmarket.client.ui.quote.details.ChartDataHolder;
import com.fenvetro.dxmarket.client.ui.quote.details.chart.ChartController;
import com.fenvetro.dxmarket.client.ui.quote.details.items.ChartItem;
import com.fenvetro.dxmarket.model.Chart;
import com.fenvetro.dxmarket.quotes.MultiQuoteDetailsResponseTO;
import com.fenvetro.dxmarket.quotes.QuoteSnapshot;
import com.fenvetro.mobtr.api.ElementList;

@Deprecated
public class GedikChartViewHolder extends AbstractDetailsViewHolder
        implements DXMarketApplication.StatusListener, EventListener {
    // chart data states
    private static final int READY = 1;
    private static final int LOADING = 2;
    private static final int NOT_AVAILABLE = 3;

    private final String symbol;

    private GedikChartView chartView;
    private final ChartController chartController;
    private View placeholderView;
    private TextView messageView;

    /**
     * Message 1 is the loading timeout: LOADING posts it and READY removes it, so it only fires if
     * no READY arrives first. A Handler built with no Looper uses the Looper of the thread that
     * constructs this holder.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // loading timed out
                    getChartParams().updateDataState(NOT_AVAILABLE);
                    break;
            }
        }
    };

    /**
     * Taken from the ChartItem; updateChart casts it to LazyChartSeries, so the item must supply
     * that type or every quote bind throws.
     */
    private SeriesData chartData = null;
    /**
     * Set by the profile observer and consumed in onBindQuote only when the chart's last time has
     * changed, so the reset waits for the next changed series.
     */
    private boolean profileChanged = false;

    public GedikChartViewHolder(Context context, View rootView, EventListener listener, String symbol, LifecycleOwner lco) {
        super(context, rootView, listener);
        this.symbol = symbol;
        chartView = (GedikChartView) rootView.findViewById(R.id.chart_view);

        // The series data and label source are read from the item only after the dispatch, so they
        // reflect whatever the listeners set on it.
        ChartItem items = new ChartItem(this);
        getListeners().dispatch(items);
        chartData = items.getSeriesData();
        chartView.bindDataModel(items.getSeriesData(), items.getLabelSource());
        chartController = new ChartController(getChartParams(), chartData, getListeners());
        placeholderView = rootView.findViewById(R.id.chart_placeholder);
        messageView = (TextView) rootView.findViewById(R.id.chart_message);
        // Visibility and drawing are set once here, before the observers are registered, so the
        // view matches the current state before any notifier fires.
        refresh();
        redrawChart();
        getDashboardApplication().addIdentityTag(this);

        ChartDataHolder chartDataHolder = getDashboardApplication().getDataStore().get(ChartDataHolder.class);
        // Each observer is bound to the given lifecycle owner.
        chartDataHolder.chartParamsUpdateNotifier.observe(lco, new ValueObserver<Unit>() {
            @Override
            public void onChanged(Unit value) {
                redrawChart();
            }
        });

        chartDataHolder.invalidateNotifier.observe(lco, new ValueObserver<Unit>() {
            @Override
            public void onChanged(Unit value) {
                chartView.invalidate();
            }
        });

        chartDataHolder.profileChangeNotifier.observe(lco, new ValueObserver<Unit>() {
            @Override
            public void onChanged(Unit value) {
                profileChanged = true;
            }
        });

        chartDataHolder.chartDataState.observe(lco, new ValueObserver<Integer>() {
            @Override
            public void onChanged(Integer value) {
                updateViewVisibility();
            }
        });
    }

    /**
     * The chart's width is invalidated only while markers are shown; feed status changes otherwise
     * cause no work.
     */
    private void refreshIfNeeded() {
        if (getChartParams().isShowMarkers()) {
            chartView.invalidateWidth();
        }
    }

    private void refresh() {
        updateViewVisibility();
    }

    private ChartState getChartParams() {
        return getDashboardApplication().getDataStore().get(ChartDataHolder.class).getParams();
    }

    /**
     * Views are animated only when their visibility really changes, so repeated calls with the
     * same state cause no flicker. In LOADING the chart is made INVISIBLE rather than GONE, so it
     * keeps its space. NOT_AVAILABLE switches views without animation and leaves any pending
     * timeout alone.
     */
    private void updateViewVisibility() {
        switch (getChartParams().getDataState()) {
            case READY:
                if (chartView.getVisibility() != View.VISIBLE) {
                    chartView.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
                    chartView.setVisibility(View.VISIBLE);
                }
                if (messageView.getVisibility() != View.GONE) {
                    messageView.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));
                    messageView.setVisibility(View.GONE);
                }
                if (placeholderView.getVisibility() != View.GONE) {
                    placeholderView.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));
                    placeholderView.setVisibility(View.GONE);
                }
                refreshHandler.removeMessages(1);
                break;
            case LOADING:
                if (placeholderView.getVisibility() != View.VISIBLE) {
                    placeholderView.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
                    placeholderView.setVisibility(View.VISIBLE);
                }
                messageView.setVisibility(View.GONE);
                if (chartView.getVisibility() != View.INVISIBLE) {
                    chartView.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));
                    chartView.setVisibility(View.INVISIBLE);
                }
                // The old timeout is removed before a new one is posted, so each LOADING call
                // restarts the 30000 ms wait instead of stacking messages.
                refreshHandler.removeMessages(1);
                refreshHandler.sendEmptyMessageDelayed(1, 1000 * 30);
                break;
            case NOT_AVAILABLE:
                messageView.setVisibility(View.VISIBLE);
                placeholderView.setVisibility(View.GONE);
                chartView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int[] getViewIds() {
        return new int[]{
                R.id.chart_view
        };
    }

    @Override
    public void onStatusChanged(FeedSubscriber feedSubscriber, ElementList elementList, int status) {
        refreshIfNeeded();
    }

    @Override
    protected Object convertUpdate(Object element) {
        return resolveData(element);
    }

    @Override
    protected void onBindQuote(QuoteSnapshot instrument) {
        updateChart(instrument);

        Chart chartUpdate = instrument.getChart();

        // A chart with points means READY, an empty one LOADING; a negative size leaves the state
        // unchanged.
        if (chartUpdate.getSize() > 0) {
            getChartParams().updateDataState(READY);
        } else if (chartUpdate.getSize() == 0) {
            getChartParams().updateDataState(LOADING);
        }

        redrawChart();

        // lastState starts as Chart.INSTANCE, so the first bind reloads whenever that default's
        // last time differs from the new one. updateChart has already called updateChartData, so a
        // changed series gets a second call here.
        if (lastState.getLastTime() != chartUpdate.getLastTime()) {
            // the series changed: reload chart data
            chartView.updateChartData();
            if (profileChanged) {
                // the profile changed since the last update: reset the view once
                chartView.resetView();
                profileChanged = false;
            }
        }

        // Kept for the next comparison of last times.
        lastState = chartUpdate;
    }

    protected void updateChart(QuoteSnapshot quote) {
        LazyChartSeries lazySeries = (LazyChartSeries) chartData;
        lazySeries.setSource(quote);
        chartView.updateChartData();
    }

    private Chart lastState = Chart.INSTANCE;

    /**
     * A multi-quote response is resolved by looking up this holder's symbol in the shared live
     * object; a plain snapshot passes through unchanged.
     */
    protected QuoteSnapshot resolveData(Object update) {
        if (update instanceof MultiQuoteDetailsResponseTO) {
            return MultiQuoteDetailsLO.getDefault(getDashboardApplication().getTransportRegistry()).findByKey(symbol);
        } else if (update instanceof QuoteSnapshot) {
            return (QuoteSnapshot) update;
        }
        return null;
    }

    /**
     * The drawing cache is dropped and the controller re-attached with the current ChartState each
     * time, so the redraw uses the latest parameters and not a cached bitmap.
     */
    protected void redrawChart() {
        chartView.destroyDrawingCache();
        ChartState params = getChartParams();
        chartView.attachController(params, chartController);
        chartView.invalidate();
    }
}
