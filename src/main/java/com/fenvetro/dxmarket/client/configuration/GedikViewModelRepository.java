/*
 * Repository holding view models for the news screens. The categories and instrument news models
 * are built lazily on their first get. The bottom tabs model is a plain property that must be
 * assigned before it is read. Building the instrument news model reads that property, so
 * setBottomTabsViewModel has to run before the first getInstrumentNewsViewModel. init and retire
 * do nothing, and the repository reports itself user dependent.
 */
package com.fenvetro.dxmarket.client.configuration;

import android.app.Application;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.data.Repository;
import com.fenvetro.dxmarket.client.live.NewsLO;
import com.fenvetro.dxmarket.client.core.news.InstrumentSelectionModel;
import com.fenvetro.dxmarket.client.ui.news.NewsAnalysisViewModel;
import com.fenvetro.dxmarket.client.ui.news.NewsCategoriesViewModel;
import com.fenvetro.dxmarket.client.ui.tabs.BottomTabsViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class GedikViewModelRepository implements Repository {

    /**
     * The default Kotlin lazy is synchronized. Concurrent first calls to getCategoryNewsViewModel
     * build the model once, and every later call returns the same instance.
     */
    private final Lazy categoryNewsViewModel$delegate;

    private final Lazy instrumentNewsViewModel$delegate;

    /**
     * Unset until setBottomTabsViewModel runs or the public field is written. Until then the
     * getter throws rather than returning null.
     */
    public BottomTabsViewModel bottomTabsViewModel;

    public final BottomTabsViewModel getBottomTabsViewModel() {
        BottomTabsViewModel bottomTabsViewModel = this.bottomTabsViewModel;
        if (bottomTabsViewModel == null) {
            // Throws, so the return below is reached only with a non-null value.
            Intrinsics.throwUninitializedPropertyAccessException("bottomTabsViewModel");
        }
        return bottomTabsViewModel;
    }

    public final void setBottomTabsViewModel(BottomTabsViewModel bottomTabsViewModel) {
        // A null argument is rejected with an exception naming the parameter.
        Intrinsics.checkParameterIsNotNull(bottomTabsViewModel, "<set-?>");
        this.bottomTabsViewModel = bottomTabsViewModel;
    }

    public final NewsCategoriesViewModel getCategoryNewsViewModel() {
        return (NewsCategoriesViewModel) this.categoryNewsViewModel$delegate.getValue();
    }

    public final NewsAnalysisViewModel getInstrumentNewsViewModel() {
        return (NewsAnalysisViewModel) this.instrumentNewsViewModel$delegate.getValue();
    }

    @Override
    public void init() {
    }

    @Override
    public boolean isUserDependent() {
        return true;
    }

    @Override
    public void retire() {
    }

    public GedikViewModelRepository(final DXMarketApplication app) {
        Intrinsics.checkParameterIsNotNull(app, "app");

        this.categoryNewsViewModel$delegate = LazyKt.lazy((Function0) new CategoryNewsInitializer(app));

        // Local class that captures both app and the enclosing repository, so it can call
        // getBottomTabsViewModel while the model is being built.
        final class InstrumentNewsInitializer extends Lambda implements Function0 {
            InstrumentNewsInitializer() {
                super(0);
            }

            public final NewsAnalysisViewModel createViewModel() {
                final InstrumentSelectionModel source = new InstrumentSelectionModel();
                // Uses a different name from "news_category", so the two lazies do not share one
                // live object. It is reset for the same reason as the categories object.
                final NewsLO stateful = NewsLO.getOrCreate(app.getTransportRegistry(), "news_instrument");
                stateful.reset();
                source.setLiveObject(stateful);
                final NewsAnalysisViewModel newsAnalysisViewModel = new NewsAnalysisViewModel((Application) app);
                // Read at first access, not at construction. If the property is still unset, this
                // throws inside the lazy, the lazy stays uninitialized, and a later call runs this
                // initializer again.
                newsAnalysisViewModel.setBottomTabModel(getBottomTabsViewModel());
                newsAnalysisViewModel.setNewsSource(source);
                return newsAnalysisViewModel;
            }

            @Override
            public Object invoke() {
                return createViewModel();
            }

        }
        this.instrumentNewsViewModel$delegate = LazyKt.lazy((Function0) new InstrumentNewsInitializer());
    }
}
