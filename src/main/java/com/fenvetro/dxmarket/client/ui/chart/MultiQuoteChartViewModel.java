/*
 * Feeds the chart screen from the multi-quote details model, subscribing and unsubscribing through
 * that model's live object. On each update it points the lazy series at the newest snapshot and
 * invalidates the chart view when the instrument symbol changes. It also records whether the chart
 * has points and publishes the snapshot through LiveData. setViewModel must be called before
 * subscribing or refreshing, since each of those paths dereferences that model.
 */
package com.fenvetro.dxmarket.client.ui.chart;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.fenvetro.dxmarket.model.Chart;
import com.fenvetro.dxmarket.quotes.QuoteSnapshot;
import com.fenvetro.dxmarket.client.arch.base.SubscribableViewModel;
import com.fenvetro.dxmarket.client.chart.indicator.ChartState;
import com.fenvetro.dxmarket.client.chart.model.LazyChartSeries;
import com.fenvetro.dxmarket.client.chart.model.label.DefaultChartMarker;
import com.fenvetro.dxmarket.client.chart.model.label.TradeItemList;
import com.fenvetro.dxmarket.client.live.MultiQuoteDetailsLO;
import com.fenvetro.dxmarket.client.ui.quote.details.ChartDataHolder;
import com.fenvetro.mobtr.core.DataSubscription;

public final class MultiQuoteChartViewModel extends SubscribableViewModel {
    private final MutableLiveData<QuoteSnapshot> dataLiveData = new MutableLiveData<>();
    public com.fenvetro.dxmarket.client.ui.multiquote.MultiQuoteDetailsViewModel viewModel;
    private final LazyChartSeries selectedData = new LazyChartSeries();
    private final TradeItemList chartDataSource = new TradeItemList(new DefaultChartMarker());
    private final DefaultChart chartModel;
    private String symbol;

    public MultiQuoteChartViewModel(Application application) {
        super(application);
        ChartState chartState = getApp().getDataStore().get(ChartDataHolder.class).getParams();
        this.chartModel = new DefaultChart(chartState, selectedData);
        // Starting from an empty symbol makes the first snapshot with any non-empty symbol count
        // as a change and invalidate the chart view.
        this.symbol = "";
    }

    public MutableLiveData<QuoteSnapshot> getDataLiveData() {
        return this.dataLiveData;
    }

    public void setViewModel(com.fenvetro.dxmarket.client.ui.multiquote.MultiQuoteDetailsViewModel multiQuoteDetailsViewModel) {
        this.viewModel = multiQuoteDetailsViewModel;
    }

    public LazyChartSeries getSelectedData() {
        return selectedData;
    }

    public TradeItemList getChartDataSource() {
        return chartDataSource;
    }

    public DefaultChart getChartModel() {
        return chartModel;
    }

    @Override
    public void dataChanged(DataSubscription liveObject) {
        if (liveObject instanceof MultiQuoteDetailsLO) {
            ChartDataHolder chartRepository = getApp().getDataStore().get(ChartDataHolder.class);

            // The snapshot is read from the details model rather than from the callback argument;
            // the argument only decides whether this update is handled at all.
            final QuoteSnapshot data = viewModel.getData();
            selectedData.setSource(data);

            String newSymbol = data.getQuote().getInstrument().getSymbol();
            // Only a symbol switch invalidates: snapshots for "A" then "A" leave the chart view
            // alone, while "A" then "B" invalidate it once.
            if (!symbol.equals(newSymbol)) {
                symbol = newSymbol;
                chartRepository.invalidateChartView();
            }

            Chart item = data.getChart();
            // A chart with points sets data state 1, and an empty chart sets data state 2.
            if (item.getSize() > 0) {
                chartRepository.getParams().updateDataState(1);
            } else if (item.getSize() == 0) {
                chartRepository.getParams().updateDataState(2);
            }
            dataLiveData.setValue(data);
        }
    }

    /**
     * Replays the current snapshot on demand, but only when the live object reports it is up to
     * date, so nothing is pushed before that.
     */
    public void refreshIfActive() {
        if (viewModel.getLiveObject().isUpToDate()) {
            dataChanged(viewModel.getLiveObject());
        }
    }

    @Override
    protected void onSubscribe() {
        viewModel.getLiveObject().addObserver(MultiQuoteChartViewModel.this);
        viewModel.subscribe();
    }

    @Override
    protected void onUnSubscribe() {
        viewModel.getLiveObject().removeObserver(MultiQuoteChartViewModel.this);
        viewModel.unsubscribe();
    }
}
