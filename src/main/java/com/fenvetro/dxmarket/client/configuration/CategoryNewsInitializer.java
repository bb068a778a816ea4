/*
 * Function0 that builds the news categories view model on invoke. It gets or creates the
 * "news_category" NewsLO from the application's transport registry, resets it, and sets it as the
 * live object of a new InstrumentSelectionModel. That model becomes the news source of a new
 * NewsCategoriesViewModel. GedikViewModelRepository wraps it in a lazy, so it runs on first
 * access.
 */
package com.fenvetro.dxmarket.client.configuration;

import android.app.Application;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.live.NewsLO;
import com.fenvetro.dxmarket.client.core.news.InstrumentSelectionModel;
import com.fenvetro.dxmarket.client.ui.news.NewsCategoriesViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CategoryNewsInitializer extends Lambda implements Function0 {
    final DXMarketApplication application;

    public final NewsCategoriesViewModel createViewModel() {
        final InstrumentSelectionModel source = new InstrumentSelectionModel();
        final NewsLO newsObject = NewsLO.getOrCreate(application.getTransportRegistry(), "news_category");
        // getOrCreate may return an object already registered under this name, so it is reset
        // before the new source is attached.
        newsObject.reset();
        source.setLiveObject(newsObject);
        final NewsCategoriesViewModel newsCategoriesViewModel = new NewsCategoriesViewModel((Application) application);
        newsCategoriesViewModel.setNewsSource(source);
        return newsCategoriesViewModel;
    }

    @Override
    public Object invoke() {
        return createViewModel();
    }

    CategoryNewsInitializer(final DXMarketApplication application) {
        // An arity of 0 matches Function0's no-argument invoke.
        super(0);
        this.application = application;
    }
}
