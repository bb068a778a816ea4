/*
 * Binds one multi-quote details screen to a shared live quote object and to the chart parameters
 * kept in the app's data store. While subscribed, it observes the live object and places a quote
 * request keyed by the screen token. It hands that request to the chart as its data requester and
 * follows the instrument repository, so the chart tracks the analysis instrument. Unsubscribing
 * drops the observer and the repository listener but leaves the quote request in place. The
 * request is removed only when the model is cleared or when the next subscribe starts.
 */
package com.fenvetro.dxmarket.client.ui.multiquote;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.arch.base.SubscribableViewModel;
import com.fenvetro.dxmarket.client.chart.indicator.ChartState;
import com.fenvetro.dxmarket.client.live.MultiQuoteDetailsLO;
import com.fenvetro.dxmarket.client.data.Repository;
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentListener;
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentRepository;
import com.fenvetro.dxmarket.client.ui.quote.details.ChartDataHolder;
import com.fenvetro.dxmarket.client.ui.quote.details.DetailsActionHandler;
import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmarket.quotes.QuoteDetailsRequest;
import com.fenvetro.dxmarket.quotes.QuoteSnapshot;
import com.fenvetro.mobtr.core.DataSubscription;

public final class MultiQuoteDetailsViewModel extends SubscribableViewModel implements Repository {
    /**
     * Obtained from MultiQuoteDetailsLO.getDefault for the transport registry, so this screen's
     * requests are told apart from others by the screen token.
     */
    private final MultiQuoteDetailsLO liveObject;
    /**
     * Kept in a field so the same instance passed to addListener can later be passed to
     * removeListener.
     */
    private final InstrumentListener instrumentRepositoryListener;

    public final MultiQuoteDetailsLO getLiveObject() {
        return liveObject;
    }

    @Override
    public void dataChanged(DataSubscription dataSubscription) {
    }

    public final QuoteSnapshot getData() {
        // Looks the snapshot up by this screen's token, the same key the request in onSubscribe is
        // placed under.
        QuoteSnapshot quoteDetails = liveObject.findByKey(getScreenToken());
        return quoteDetails;
    }

    @Override
    public void init() {
    }

    @Override
    public boolean isUserDependent() {
        return true;
    }

    @Override
    protected void onCleared() {
        // Withdraws this screen's quote request from the live object before the model is
        // discarded.
        removeParams();
        super.onCleared();
    }

    @Override
    protected void onSubscribe() {
        liveObject.addObserver(this);
        // Clears any request left under the same token by an earlier subscription, so
        // re-subscribing replaces it rather than adding a second one.
        removeParams();
        QuoteDetailsRequest request = new QuoteDetailsRequest();
        request.setKey(getScreenToken());
        request.setMetrics(request.getMetrics());
        liveObject.addQuote(request);
        // The handler built on this live object and request becomes the chart's data requester.
        // ChartState lives in the data store, so later data requests on it go through this
        // handler.
        getApp().getDataStore().get(ChartDataHolder.class).getParams().setDataRequester(new DetailsActionHandler(liveObject, request));
        InstrumentRepository repository = getApp().getDataStore().get(InstrumentRepository.class);
        repository.addListener(this.instrumentRepositoryListener);
        // Pushes the current analysis instrument at once, so the chart does not wait for the next
        // selection event.
        setInstrument(repository.getAnalysisInstrument());
    }

    @Override
    protected void onUnSubscribe() {
        liveObject.removeObserver(this);
        getApp().getDataStore().get(InstrumentRepository.class).removeListener(this.instrumentRepositoryListener);
    }

    @Override
    public void retire() {
    }

    /**
     * Sets the instrument on the shared ChartState and immediately asks it for data; called on
     * subscribe and on each selection event.
     */
    public final void setInstrument(Instrument instrument) {
        ChartState params = getApp().getDataStore().get(ChartDataHolder.class).getParams();
        params.setInstrument(instrument);
        params.requestData();
    }

    private final void removeParams() {
        liveObject.removeQuote(getScreenToken());
    }

    public MultiQuoteDetailsViewModel(DXMarketApplication application) {
        super(application);
        MultiQuoteDetailsLO lo = MultiQuoteDetailsLO.getDefault(getApp().getTransportRegistry());
        this.liveObject = lo;
        this.instrumentRepositoryListener = new InstrumentListener() {
            // Only a selection moves the chart; change and update events fall through to the
            // interface's default handling.
            @Override
            public void onInstrumentSelected(Instrument newInstrument) {
                MultiQuoteDetailsViewModel.this.setInstrument(newInstrument);
            }

            @Override
            public void onInstrumentChanged(Instrument newInstrument) {
                InstrumentListener.DefaultImpls.onInstrumentChanged(this, newInstrument);
            }

            @Override
            public void onInstrumentUpdated(Instrument newInstrument) {
                InstrumentListener.super.onInstrumentUpdated(newInstrument);
            }
        };
    }
}
