/*
 * Exposes news list state as LiveData: news updates, loading and message events, and an empty flag
 * that presenters such as NewsListPresenter observe. Item lookups and counts are read from an
 * InstrumentSelectionModel attached through setNewsSource. With no source attached, getNewsItem
 * falls back to NewsItem.EMPTY and getItemCount to zero. onReset is an empty hook that subclasses
 * may override; the list presenter calls it when the user taps retry.
 */
package com.fenvetro.dxmarket.client.ui.news;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.fenvetro.dxmarket.client.arch.base.SubscribableViewModel;
import com.fenvetro.dxmarket.client.format.ItemRef;
import com.fenvetro.dxmarket.client.core.news.InstrumentSelectionModel;
import com.fenvetro.dxmarket.client.core.news.InstrumentSelectionView;
import com.fenvetro.dxmarket.model.news.NewsCategory;
import com.fenvetro.dxmarket.model.news.NewsItem;
import com.fenvetro.mobtr.api.ElementList;

import java.util.Collections;
import java.util.List;

public abstract class NewsBaseViewModel extends SubscribableViewModel {
    private final MutableLiveData<NewsUpdate> newsState = new MutableLiveData<>();
    private MutableLiveData<Boolean> emptyState;
    private MutableLiveData<Object> loadingEvents;
    private MutableLiveData<Object> messageEvents;
    private InstrumentSelectionModel newsSource;

    public final MutableLiveData<NewsUpdate> getNewsState() {
        return this.newsState;
    }

    public final MutableLiveData<Object> getLoadingEvents() {
        return this.loadingEvents;
    }

    public final MutableLiveData<Object> getMessageEvents() {
        return this.messageEvents;
    }

    public final InstrumentSelectionModel getNewsSource() {
        return this.newsSource;
    }

    public final MutableLiveData<Boolean> getEmptyState() {
        return this.emptyState;
    }

    /**
     * The empty flag is computed here so observers get a value immediately. newsSource has not
     * been assigned while the constructor runs, so the flag always starts as true.
     */
    public NewsBaseViewModel(Application app) {
        super(app);
        this.loadingEvents = new MutableLiveData<>();
        this.messageEvents = new MutableLiveData<>();
        this.emptyState = new MutableLiveData<>();
        InstrumentSelectionModel source = this.newsSource;
        boolean empty = true;
        if (!(source == null || source.getCategories() == null)) {
            InstrumentSelectionModel currentSource = this.newsSource;
            if (currentSource != null) {
                ElementList elements = currentSource.getCategories();
                if (elements == null || elements.size() != 0) {
                    empty = false;
                }
            } else {
                empty = false;
            }
        }
        this.emptyState.setValue(Boolean.valueOf(empty));
    }

    // Keeps the first non-null source; only clearing it allows a new one.
    public final void setNewsSource(InstrumentSelectionModel instrumentSelectionModel) {
        if (instrumentSelectionModel != null && this.newsSource != null) {
            return;
        }
        this.newsSource = instrumentSelectionModel;
    }

    public void onReset() {
    }

    /**
     * Supplies the listener that ties a data source back to this view model; subclasses may
     * override it to supply another implementation.
     */
    protected InstrumentSelectionView createDataSource() {
        return new NewsModelListener(this);
    }

    /**
     * Never returns null. With no source or no item at indexPath it returns NewsItem.EMPTY.
     */
    public final NewsItem getNewsItem(ItemRef indexPath) {
        InstrumentSelectionModel source = this.newsSource;
        NewsItem newsItem = source != null ? source.getItem(indexPath) : null;
        if (newsItem != null) {
            return newsItem;
        }
        return NewsItem.EMPTY;
    }

    /**
     * Sets the empty flag from the loaded list, for example true for an empty list. A null list
     * throws rather than being treated as empty.
     */
    public void onCategoriesLoaded(List<? extends NewsCategory> categories) {
        this.emptyState.setValue(Boolean.valueOf(categories.isEmpty()));
    }

    /**
     * Navigates to the "newsDetails" screen, passing only the item's period under the
     * "param_period" key as a one-entry immutable map.
     */
    public final void openDetails(NewsItem newsItemTO) {
        getApp().getNavigator().navigate("newsDetails", Collections.singletonMap("param_period", newsItemTO.getPeriod()));
    }

    /**
     * Returns zero without a source. NewsListPresenter relies on this count to choose between
     * showing content and showing the empty message.
     */
    public final int getItemCount() {
        InstrumentSelectionModel source = this.newsSource;
        if (source != null) {
            return source.getSize();
        }
        return 0;
    }
}
