/*
 * Relays quote snapshots from a MultiQuoteDetailsViewModel into quoteLiveData for the bottom sheet
 * screen. Subscribing registers this object as a listener on the multi-quote live object and
 * subscribes that model. Both child models are injected through setters and must be set before
 * use, since the subscription and data methods dereference multiQuoteModel.
 */
package com.fenvetro.dxmarket.client.ui.bottom;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.fenvetro.dxmarket.client.arch.base.SubscribableViewModel;
import com.fenvetro.dxmarket.client.live.MultiQuoteDetailsLO;
import com.fenvetro.dxmarket.client.ui.multiquote.MultiQuoteDetailsViewModel;
import com.fenvetro.dxmarket.client.ui.tabs.BottomTabsViewModel;
import com.fenvetro.dxmarket.quotes.QuoteSnapshot;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.LiveObjectListener;

public final class BottomSheetViewModel extends SubscribableViewModel {

    private final MutableLiveData<QuoteSnapshot> quoteLiveData = new MutableLiveData<>();

    public MultiQuoteDetailsViewModel multiQuoteModel;

    public BottomTabsViewModel bottomTabsModel;

    public final MutableLiveData<QuoteSnapshot> getQuoteLiveData() {
        return this.quoteLiveData;
    }

    public BottomSheetViewModel(Application app) {
        super(app);
    }

    public final void setMultiQuoteModel(MultiQuoteDetailsViewModel multiQuoteModel) {
        this.multiQuoteModel = multiQuoteModel;
    }

    public final void setBottomTabsModel(BottomTabsViewModel bottomTabsModel) {
        this.bottomTabsModel = bottomTabsModel;
    }

    public final BottomTabsViewModel getBottomTabsModel() {
        return this.bottomTabsModel;
    }

    @Override
    public void dataChanged(DataSubscription liveObject) {
        // Only notifications from a MultiQuoteDetailsLO are forwarded, each copying the
        // multi-quote model's current data; setValue requires the main thread.
        if (liveObject instanceof MultiQuoteDetailsLO) {
            MutableLiveData<QuoteSnapshot> liveData = this.quoteLiveData;
            MultiQuoteDetailsViewModel model = this.multiQuoteModel;
            liveData.setValue(model.getData());
        }

    }

    @Override
    protected void onSubscribe() {
        MultiQuoteDetailsViewModel model = this.multiQuoteModel;
        // The listener is added before the model subscribes, so data notifications that follow the
        // subscription reach dataChanged.
        model.getLiveObject().addObserver((LiveObjectListener) this);
        model = this.multiQuoteModel;
        model.subscribe();
    }

    @Override
    protected void onUnSubscribe() {
        MultiQuoteDetailsViewModel model = this.multiQuoteModel;
        // This detaches the listener and unsubscribes the model, so quoteLiveData stops receiving updates.
        model.getLiveObject().removeObserver((LiveObjectListener) this);
        model.unsubscribe();
    }
}
