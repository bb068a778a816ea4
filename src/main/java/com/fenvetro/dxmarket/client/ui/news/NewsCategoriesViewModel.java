/*
 * Holds the news category list and locale for a news source and publishes loaded categories to the
 * UI through LiveData. Subscribing attaches a fresh view to the source and hands it the locale,
 * which must have been set beforehand. Unsubscribing detaches the view.
 */
package com.fenvetro.dxmarket.client.ui.news;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.fenvetro.dxmarket.client.core.news.InstrumentSelectionModel;
import com.fenvetro.dxmarket.client.util.animation.ListExtensionsKt;
import com.fenvetro.dxmarket.model.news.NewsCategory;
import com.fenvetro.mobtr.core.DataSubscription;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class NewsCategoriesViewModel extends NewsBaseViewModel {
    private final MutableLiveData<List<NewsCategory>> categoriesLiveData = new MutableLiveData<>();
    private List<? extends NewsCategory> categories = CollectionsKt.emptyList();
    public String locale;

    public final MutableLiveData<List<NewsCategory>> getCategoriesLiveData() {
        return this.categoriesLiveData;
    }

    public final void setLocale(String str) {
        this.locale = str;
    }

    /**
     * An empty list is stored but not passed on, so the source keeps the categories it had. A
     * non-empty list is converted with toApiList before it reaches the source.
     */
    public final void setCategories(List<? extends NewsCategory> list) {
        this.categories = list;
        if (!list.isEmpty()) {
            InstrumentSelectionModel newsSource = getNewsSource();
            if (newsSource != null) {
                newsSource.setCategories(ListExtensionsKt.toApiList(list));
            }
        }
    }

    public final void reloadNews() {
        InstrumentSelectionModel newsSource = getNewsSource();
        if (newsSource != null) {
            newsSource.reload();
        }
    }

    @Override
    public void onCategoriesLoaded(List<? extends NewsCategory> list) {
        super.onCategoriesLoaded(list);
        ArrayList<NewsCategory> arrayList = new ArrayList<>();
        // The "all news" sentinel always comes first: a load of [A, B] is published as [ALL, A,
        // B], and an empty load as [ALL].
        arrayList.add(NewsCategorySlider.ALL_NEWS_CATEGORY);
        arrayList.addAll(list);
        // setValue is the main-thread LiveData setter, so this callback must arrive on the main
        // thread.
        this.categoriesLiveData.setValue(arrayList);
    }

    @Override
    public void dataChanged(DataSubscription dataSubscription) {
    }

    @Override
    protected void onSubscribe() {
        InstrumentSelectionModel newsSource = getNewsSource();
        if (newsSource != null) {
            // The view is attached before the locale check, so a missing locale throws with the
            // view already set on the source.
            newsSource.setView(createDataSource());
            String str = this.locale;
            if (str == null) {
                // fails when the locale was never set
                Intrinsics.throwUninitializedPropertyAccessException("locale");
            }
            newsSource.setLocale(str);
        }
    }

    @Override
    protected void onUnSubscribe() {
        InstrumentSelectionModel newsSource = getNewsSource();
        if (newsSource != null) {
            newsSource.setView(null);
        }
    }

    public NewsCategoriesViewModel(Application application) {
        super(application);
    }
}
