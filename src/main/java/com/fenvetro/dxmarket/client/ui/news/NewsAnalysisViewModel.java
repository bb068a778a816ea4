/*
 * Drives a news source from the instrument selection held in the instrument repository. On
 * subscribe, it attaches a view that ignores everything shown to it, seeds the source with the
 * current analysis instrument's symbol and starts listening for selections. On unsubscribe, it
 * stops listening and detaches the view. Every call on the news source is guarded because
 * getNewsSource may return null.
 */
package com.fenvetro.dxmarket.client.ui.news;

import android.app.Application;

import com.fenvetro.dxmarket.client.core.news.InstrumentSelectionModel;
import com.fenvetro.dxmarket.client.core.news.InstrumentSelectionView;
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentListener;
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentRepository;
import com.fenvetro.dxmarket.client.ui.tabs.BottomTabsViewModel;
import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmarket.model.news.NewsCategory;
import com.fenvetro.mobtr.core.DataSubscription;

import java.util.List;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class NewsAnalysisViewModel extends NewsBaseViewModel {
    public BottomTabsViewModel bottomTabModel;
    /**
     * Forwards each newly selected instrument to the news source if there is one; change and
     * update events are left to the interface defaults.
     */
    private final InstrumentListener listener = new InstrumentListener() {
        @Override
        public void onInstrumentSelected(Instrument newInstrument) {
            InstrumentSelectionModel newsSource = NewsAnalysisViewModel.this.getNewsSource();
            if (newsSource != null) {
                newsSource.setInstrument(newInstrument);
            }
        }

        @Override
        public void onInstrumentChanged(Instrument newInstrument) {
            InstrumentListener.super.onInstrumentChanged(newInstrument);
        }

        @Override
        public void onInstrumentUpdated(Instrument newInstrument) {
            InstrumentListener.super.onInstrumentUpdated(newInstrument);
        }
    };

    /**
     * Throws UninitializedPropertyAccessException rather than returning null, so setBottomTabModel
     * must be called before this getter.
     */
    public final BottomTabsViewModel getBottomTabModel() {
        BottomTabsViewModel bottomTabsViewModel = this.bottomTabModel;
        if (bottomTabsViewModel == null) {
            // fails when the model was never set
            Intrinsics.throwUninitializedPropertyAccessException("bottomTabModel");
        }
        return bottomTabsViewModel;
    }

    public final void setBottomTabModel(BottomTabsViewModel bottomTabsViewModel) {
        this.bottomTabModel = bottomTabsViewModel;
    }

    @Override
    protected InstrumentSelectionView createDataSource() {
        // The returned view discards instrument lists and empty notices, so this model shows
        // nothing from the source itself.
        return new NoOpNewsPresenter(this);
    }

    @Override
    public void onCategoriesLoaded(List<? extends NewsCategory> list) {
    }

    @Override
    public void onReset() {
        // A reset sends the user to the "register" route with no arguments.
        getApp().getNavigator().navigate("register", MapsKt.emptyMap());
    }

    @Override
    public void dataChanged(DataSubscription dataSubscription) {
    }

    @Override
    protected void onSubscribe() {
        InstrumentRepository repository = getApp().getDataStore().get(InstrumentRepository.class);
        InstrumentSelectionModel newsSource = getNewsSource();
        if (newsSource != null) {
            newsSource.setView(createDataSource());
            // Seeds the source with the current analysis instrument's symbol before the listener
            // is added, so it has a value even if no selection event follows.
            newsSource.setInstrument(repository.getAnalysisInstrument().getSymbol());
        }
        repository.addListener(this.listener);
    }

    @Override
    protected void onUnSubscribe() {
        // Undoes onSubscribe: the listener goes first, then the view is detached from the source.
        getApp().getDataStore().get(InstrumentRepository.class).removeListener(this.listener);
        InstrumentSelectionModel newsSource = getNewsSource();
        if (newsSource != null) {
            newsSource.setView(null);
        }
    }

    public NewsAnalysisViewModel(Application application) {
        super(application);
    }
}
