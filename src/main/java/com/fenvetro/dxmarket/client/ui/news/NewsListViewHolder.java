/*
 * Shows news events in a holder made of a category slider, a news adapter and a state manager that
 * switches between progress, "no data" and content. The latest news update is stored in
 * NewsRepository, so showing the holder again replays it into the adapter. Categories are pushed
 * into the slider only when they differ from what it holds. A slider position listener is attached
 * while the holder is shown and removed while it is hidden.
 */
package com.fenvetro.dxmarket.client.ui.news;

import android.content.Context;
import android.view.View;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.data.NewsRepository;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.state.StateManager;
import com.fenvetro.dxmarket.client.ui.misc.slider.InfiniteSlider;
import com.fenvetro.dxmarket.model.news.NewsCategory;
import com.fenvetro.dxmobile.global.R;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class NewsListViewHolder extends BaseViewHolder<NewsEvent> {
    /**
     * Set when bindData gives the slider a new category list.
     */
    private boolean categoriesChanged;
    private NewsCategorySlider categorySlider;
    /**
     * Wrapped in a CategorySliderListener each time the holder is shown; when null, no position
     * listener is set.
     */
    private Function2<InfiniteSlider<NewsCategory>, Integer, Unit> positionChangedListener;
    private NewsAdapter presenter;

    /**
     * Lists match only when they have the same size and every position has an equal id and an
     * equal name; for example, [ALL, A] and [ALL, A'] differ if A' is A renamed.
     */
    private final boolean categoriesEqual(List<? extends NewsCategory> list1, List<? extends NewsCategory> list2) {
        if (list1.size() != list2.size()) {
            return false;
        }
        for (Integer intValue : CollectionsKt.getIndices(list1)) {
            int i = intValue.intValue();
            if (!Intrinsics.areEqual(list1.get(i).getId(), list2.get(i).getId()) || !Intrinsics.areEqual(list1.get(i).getName(), list2.get(i).getName())) {
                return false;
            }
        }
        return true;
    }

    private final void showEmptyOrContent() {
        DXMarketApplication app = getDashboardApplication();
        // The update comes from NewsRepository rather than from an event, so this also works right
        // after onShow.
        NewsUpdate lastNewsUpdate = app.getDataStore().get(NewsRepository.class).getLastNewsUpdate();
        this.presenter.applyUpdate(lastNewsUpdate);
        // An update with no indexes has nothing to list, so the "no data" error is shown instead
        // of content.
        if (lastNewsUpdate.getIndexes().size() == 0) {
            StateManager helper = getHelper();
            String noDataText = getString(R.string.no_data, new Object[0]);
            helper.showError(noDataText, null);
            return;
        }
        getHelper().showContent();
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Clearing the slider makes the next non-empty category event count as a change: the empty
        // slider list differs in size from any list holding the sentinel plus at least one
        // category.
        this.categorySlider.getAdapter().setItems(CollectionsKt.emptyList());
        this.categorySlider.setOnPositionChangedListener(this.positionChangedListener != null ? new CategorySliderListener(this.positionChangedListener) : null);
        showEmptyOrContent();
    }

    @Override
    protected void onHide() {
        super.onHide();
        // Detaching the listener keeps a hidden holder from reacting to slider moves.
        this.categorySlider.setOnPositionChangedListener(null);
    }

    protected NewsEvent convertUpdate(Object obj) {
        // Anything that is not a NewsEvent becomes null, and bindData does nothing with null since
        // it matches no branch.
        if (!(obj instanceof NewsEvent)) {
            obj = null;
        }
        return (NewsEvent) obj;
    }

    public void bindData(NewsEvent newsEvent) {
        if (newsEvent instanceof NewsUpdate) {
            // Content is shown first, then showEmptyOrContent may switch to "no data" if the
            // stored update turns out to be empty.
            getHelper().showContent();
            DXMarketApplication app = getDashboardApplication();
            app.getDataStore().get(NewsRepository.class).setLastNewsUpdate((NewsUpdate) newsEvent);
            showEmptyOrContent();
        } else if (newsEvent instanceof NewsCategoriesReceived) {
            List allCategories = CollectionsKt.toMutableList(((NewsCategoriesReceived) newsEvent).getCategories());
            allCategories.add(0, NewsCategorySlider.ALL_NEWS_CATEGORY);
            // An empty category list is ignored, so the slider is never reduced to the sentinel
            // alone.
            if (!((NewsCategoriesReceived) newsEvent).getCategories().isEmpty()) {
                List<NewsCategory> sliderCategories = this.categorySlider.getAdapter().getItems();
                if (!categoriesEqual(sliderCategories, allCategories)) {
                    this.categoriesChanged = true;
                    InfiniteSlider.SliderAdapter<NewsCategory> adapter = this.categorySlider.getAdapter();
                    DXMarketApplication app = getDashboardApplication();
                    // The new items are set together with the category currently selected in
                    // NewsRepository.
                    adapter.setItems(allCategories, app.getDataStore().get(NewsRepository.class).getSelectedCategory());
                }
            }
        } else if (newsEvent instanceof NewsLoading) {
            if (((NewsLoading) newsEvent).isLoading()) {
                getHelper().showProgress();
                return;
            } else if (this.presenter.getItems().getItems().isEmpty()) {
                // Loading has ended and the adapter is empty, so "no data" is shown; if it has
                // items, content is shown instead.
                StateManager helper = getHelper();
                String noDataText = getString(R.string.no_data, new Object[0]);
                helper.showError(noDataText, null);
                return;
            } else {
                getHelper().showContent();
                return;
            }
        } else if (newsEvent instanceof NewsRefreshEvent) {
            this.presenter.refresh();
            DXMarketApplication app = getDashboardApplication();
            // After refreshing, the state follows the repository model: progress while it is
            // loading, otherwise "no data" or content depending on the adapter's items.
            if (app.getDataStore().get(NewsRepository.class).getModel().isLoading()) {
                getHelper().showProgress();
            } else if (this.presenter.getItems().getItems().isEmpty()) {
                StateManager helper = getHelper();
                String noDataText = getString(R.string.no_data, new Object[0]);
                helper.showError(noDataText, null);
            } else {
                getHelper().showContent();
            }
        }
    }

    protected NewsListViewHolder(Context context, View view, NewsAdapter presenter,
            Function2<InfiniteSlider<NewsCategory>, Integer, Unit> positionChangedListener) {
        super(context, view, null);
        // The layout must contain newsCategorySlider as a NewsCategorySlider, or this cast fails.
        this.categorySlider = (NewsCategorySlider) view.findViewById(R.id.newsCategorySlider);
        this.presenter = presenter;
        this.positionChangedListener = positionChangedListener;
    }
}
