/*
 * Mirrors quote data from a MultiQuoteDetailsViewModel into a MediatorLiveData<Quote> that the UI
 * can observe. setMultiQuoteDetailsViewModel must be called before subscribing or connecting,
 * because every lifecycle hook dereferences that view model. Subscribing registers this object on
 * the view model's live object and subscribes the view model. Connecting pushes the current quote
 * at once if the live object is already up to date. Each later change notification then goes
 * through dataChanged.
 */
package com.fenvetro.dxmarket.client.ui.quote.details;

import android.app.Application;

import androidx.lifecycle.MediatorLiveData;

import com.fenvetro.dxmarket.client.arch.base.SubscribableViewModel;
import com.fenvetro.dxmarket.client.ui.multiquote.MultiQuoteDetailsViewModel;
import com.fenvetro.dxmarket.model.Quote;
import com.fenvetro.dxmarket.quotes.QuoteSnapshot;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.LiveObjectListener;

public final class MultiQuoteDetailsObserver extends SubscribableViewModel {
    private final MediatorLiveData<Quote> detailsLiveData = new MediatorLiveData<>();
    public MultiQuoteDetailsViewModel multiQuoteDetailsViewModel;

    public final MediatorLiveData<Quote> getDetailsLiveData() {
        return this.detailsLiveData;
    }

    public final void setMultiQuoteDetailsViewModel(MultiQuoteDetailsViewModel viewModel) {
        this.multiQuoteDetailsViewModel = viewModel;
    }

    /**
     * The notifying subscription is ignored; the quote always comes from the view model's latest
     * snapshot. LiveData.setValue must run on the main thread.
     */
    @Override
    public void dataChanged(DataSubscription liveObject) {
        QuoteSnapshot quoteSnapshot = multiQuoteDetailsViewModel.getData();
        Quote quote = quoteSnapshot.getQuote();
        this.detailsLiveData.setValue(quote);
    }

    @Override
    protected void onConnect() {
        // Without this check a screen that connects after the data has arrived would show nothing
        // until the next change.
        if (multiQuoteDetailsViewModel.getLiveObject().isUpToDate()) {
            this.dataChanged((DataSubscription) multiQuoteDetailsViewModel.getLiveObject());
        }
    }

    @Override
    protected void onSubscribe() {
        multiQuoteDetailsViewModel.getLiveObject().addObserver((LiveObjectListener) this);
        multiQuoteDetailsViewModel.subscribe();
    }

    @Override
    protected void onUnSubscribe() {
        // The observer is removed before unsubscribing, the reverse of onSubscribe.
        multiQuoteDetailsViewModel.getLiveObject().removeObserver((LiveObjectListener) this);
        multiQuoteDetailsViewModel.unsubscribe();
    }

    public MultiQuoteDetailsObserver(Application application) {
        super(application);
    }
}
