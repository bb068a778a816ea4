/*
 * Passes a MultiQuoteDetailsViewModel's live quote object to a LiveData of QuoteSnapshot for the
 * market info screen. Subscribing adds this model as an observer and subscribes the quote model.
 * Each change notice from a MultiQuoteDetailsLO copies the latest data into the LiveData.
 */
package com.fenvetro.dxmarket.client.ui.market.info;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.fenvetro.dxmarket.client.arch.base.SubscribableViewModel;
import com.fenvetro.dxmarket.client.live.MultiQuoteDetailsLO;
import com.fenvetro.dxmarket.client.ui.multiquote.MultiQuoteDetailsViewModel;
import com.fenvetro.dxmarket.client.ui.tabs.BottomTabsViewModel;
import com.fenvetro.dxmarket.quotes.QuoteSnapshot;
import com.fenvetro.mobtr.core.DataSubscription;

public final class MarketInfoViewModel extends SubscribableViewModel {
    /**
     * Both must be set through their setters before connect or subscribe, because onConnect,
     * onSubscribe and onUnSubscribe use multiQuoteModel without a null check.
     */
    public MultiQuoteDetailsViewModel multiQuoteModel;
    public BottomTabsViewModel bottomTabModel;

    private final MutableLiveData<QuoteSnapshot> quoteLiveData = new MutableLiveData<>();


    public MarketInfoViewModel(Application application) {
        super(application);
    }

    public final BottomTabsViewModel getBottomTabModel() {
        return bottomTabModel;
    }

    public final void setMultiQuoteModel(MultiQuoteDetailsViewModel multiQuoteDetailsViewModel) {
        multiQuoteModel = multiQuoteDetailsViewModel;
    }

    public final void setBottomTabModel(BottomTabsViewModel bottomTabsViewModel) {
        bottomTabModel = bottomTabsViewModel;
    }

    public final MutableLiveData<QuoteSnapshot> getQuoteLiveData() {
        return quoteLiveData;
    }

    @Override
    public void dataChanged(DataSubscription liveObject) {
        if (liveObject instanceof MultiQuoteDetailsLO) {
            // setValue is LiveData's main-thread setter, so dataChanged must run on the main
            // thread.
            quoteLiveData.setValue(multiQuoteModel.getData());
        }
    }

    @Override
    protected void onConnect() {
        super.onConnect();
        // Pushes the current data right away, so the screen gets a value on connect without
        // waiting for the next change.
        dataChanged(multiQuoteModel.getLiveObject());
    }

    @Override
    protected void onSubscribe() {
        multiQuoteModel.getLiveObject().addObserver(this);
        multiQuoteModel.subscribe();
    }

    @Override
    protected void onUnSubscribe() {
        // Reverses onSubscribe: the observer is removed first, so no notice arrives during the
        // unsubscribe.
        multiQuoteModel.getLiveObject().removeObserver(this);
        multiQuoteModel.unsubscribe();
    }
}
