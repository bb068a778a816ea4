/*
 * Drives the news category slider. The constructor binds the slider, its two arrows and the error,
 * progress and content views, and fails fast if any of them is missing. Once the model is set, an
 * empty category list shows the loading state, the device language is passed to the categories
 * model, and each category list refills the slider with the stored selection. Each slider position
 * change then stores the chosen category in NewsRepository and either reloads all news or filters
 * by that single category.
 */
package com.fenvetro.dxmarket.client.ui.news;

import android.content.Context;
import com.fenvetro.dxmarket.client.ui.generic.state.StateManager;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.fenvetro.dxmarket.client.arch.ViewHolder;
import com.fenvetro.dxmarket.client.arch.factory.ValueObserver;
import com.fenvetro.dxmarket.client.data.NewsRepository;
import com.fenvetro.dxmarket.client.ui.generic.state.StateViews;
import com.fenvetro.dxmarket.client.ui.generic.state.ViewStateRenderer;
import com.fenvetro.dxmarket.client.ui.misc.slider.InfiniteSlider;
import com.fenvetro.dxmarket.model.news.NewsCategory;
import com.fenvetro.dxmarket.app.R;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class NewsCategoriesPresenter extends ViewHolder<CategoriesNewsViewModel> {
    private final NewsCategorySlider categorySlider;
    /**
     * Kept as a field so the same function instance is handed to the SliderPositionListener; it
     * forwards every position change to select.
     */
    private final Function2<InfiniteSlider<NewsCategory>, Integer, Unit> onPositionChanged;
    // Set while the slider is refilled, so the position change it causes is not stored as a selection.
    private boolean suppressSelection;

    /**
     * Views are looked up in a fixed order: slider, right arrow, left arrow, error, progress,
     * content. The first one that is missing throws with its resource name, and one of the wrong
     * type throws with the class actually found. The instanceof View checks reject only null.
     */
    public NewsCategoriesPresenter(View rootView, LifecycleOwner lifecycleOwner, String screenToken) {
        super(rootView, lifecycleOwner, screenToken, new StateManager());
        this.onPositionChanged = (slider, position) -> {
            select(slider, position);
            return Unit.INSTANCE;
        };
        View sliderView = rootView.findViewById(R.id.newsCategorySlider);
        if (sliderView instanceof NewsCategorySlider) {
            NewsCategorySlider newsCategorySlider = (NewsCategorySlider) sliderView;
            View rightArrowView = rootView.findViewById(R.id.sliderRightArrow);
            if (rightArrowView instanceof View) {
                newsCategorySlider.setRightArrow(rightArrowView);
                View leftArrowView = rootView.findViewById(R.id.sliderLeftArrow);
                if (leftArrowView instanceof View) {
                    newsCategorySlider.setLeftArrow(leftArrowView);
                    // The listener is attached before any items are set, so the first refill from
                    // the categories LiveData already reaches select.
                    newsCategorySlider.setOnPositionChangedListener(new SliderPositionListener(this.onPositionChanged));
                    this.categorySlider = newsCategorySlider;
                    StateViews views = getStateManager().getViews();
                    View errorView = rootView.findViewById(R.id.newsError);
                    if (errorView instanceof TextView) {
                        views.setErrorView((TextView) errorView);
                        StateViews progressViews = getStateManager().getViews();
                        View progressView = rootView.findViewById(R.id.newsProgress);
                        if (progressView instanceof View) {
                            progressViews.setProgressView(progressView);
                            StateViews contentViews = getStateManager().getViews();
                            View contentView = rootView.findViewById(R.id.newsContent);
                            if (contentView instanceof View) {
                                contentViews.setContentView(contentView);
                                // The renderer is set last, once all three state views are
                                // registered with the state manager.
                                getStateManager().setRenderer(new ViewStateRenderer());
                                return;
                            } else if (contentView == null) {
                                Context context = rootView.getContext();
                                throw new RuntimeException("View not found! " + context.getResources().getResourceName(R.id.newsContent));
                            } else {
                                throw new RuntimeException("Wrong id. Found: " + contentView.getClass().getCanonicalName());
                            }
                        } else if (progressView == null) {
                            Context context = rootView.getContext();
                            throw new RuntimeException("View not found! " + context.getResources().getResourceName(R.id.newsProgress));
                        } else {
                            throw new RuntimeException("Wrong id. Found: " + progressView.getClass().getCanonicalName());
                        }
                    } else if (errorView == null) {
                        Context context = rootView.getContext();
                        throw new RuntimeException("View not found! " + context.getResources().getResourceName(R.id.newsError));
                    } else {
                        throw new RuntimeException("Wrong id. Found: " + errorView.getClass().getCanonicalName());
                    }
                } else if (leftArrowView == null) {
                    Context context = rootView.getContext();
                    throw new RuntimeException("View not found! " + context.getResources().getResourceName(R.id.sliderLeftArrow));
                } else {
                    throw new RuntimeException("Wrong id. Found: " + leftArrowView.getClass().getCanonicalName());
                }
            } else if (rightArrowView == null) {
                Context context = rootView.getContext();
                throw new RuntimeException("View not found! " + context.getResources().getResourceName(R.id.sliderRightArrow));
            } else {
                throw new RuntimeException("Wrong id. Found: " + rightArrowView.getClass().getCanonicalName());
            }
        } else if (sliderView == null) {
            Context context = rootView.getContext();
            throw new RuntimeException("View not found! " + context.getResources().getResourceName(R.id.newsCategorySlider));
        } else {
            throw new RuntimeException("Wrong id. Found: " + sliderView.getClass().getCanonicalName());
        }
    }

    @Override
    protected void onModelSet() {
        super.onModelSet();
        // While the category list is empty, the state manager shows loading instead of an empty
        // content area.
        getModel().getCategoriesNewsModel().getEmptyState().observe(getLifecycleOwner(), new ValueObserver<Boolean>() {
            public final void onEmptyChanged(boolean empty) {
                NewsCategoriesPresenter.this.getStateManager().setLoading(empty);
            }

            @Override
            public void onChanged(Boolean value) {
                onEmptyChanged(value);
            }
        });
        NewsCategoriesViewModel categoriesNewsModel = getModel().getCategoriesNewsModel();
        Resources resources = getContext().getResources();
        // Only the language code of the configuration locale is passed, for example "en" for an
        // English locale, without the country part.
        Locale locale = resources.getConfiguration().locale;
        String language = locale.getLanguage();
        categoriesNewsModel.setLocale(language);
        getModel().getCategoriesNewsModel().getCategoriesLiveData().observe(getLifecycleOwner(), new ValueObserver<List<? extends NewsCategory>>() {
            public final void onCategories(List<? extends NewsCategory> list) {
                NewsCategoriesPresenter.this.suppressSelection = true;
                // The stored category from NewsRepository goes in together with the new list. The
                // flag raised just before makes the next position callback skip writing the
                // selection back.
                NewsCategoriesPresenter.this.categorySlider.getAdapter().setItems((List<NewsCategory>) list, NewsCategoriesPresenter.this.getApp().getDataStore().get(NewsRepository.class).getSelectedCategory());
            }

            @Override
            public void onChanged(List<? extends NewsCategory> list) {
                onCategories(list);
            }
        });
    }

    /**
     * Resolves the category from the adapter's current items, so the position must be a valid
     * index into that list.
     */
    private void select(InfiniteSlider<NewsCategory> slider, int position) {
        InfiniteSlider.SliderAdapter<NewsCategory> adapter = this.categorySlider.getAdapter();
        NewsCategory newsCategory = (NewsCategory) adapter.getItems().get(position);
        // When suppressed, the selection is not stored, but the news for that category is still
        // loaded below.
        if (!this.suppressSelection) {
            getApp().getDataStore().get(NewsRepository.class).setSelectedCategory(newsCategory);
        }
        // The flag is cleared after one callback, so it covers exactly one position change per
        // refill.
        this.suppressSelection = false;
        // Selecting the ALL_NEWS_CATEGORY entry reloads news without a filter. Any other category
        // narrows the categories model to a one-element list holding only that category.
        if (Objects.equals(newsCategory, NewsCategorySlider.ALL_NEWS_CATEGORY)) {
            getModel().getCategoriesNewsModel().reloadNews();
            return;
        }
        getModel().getCategoriesNewsModel().setCategories(Collections.singletonList(newsCategory));
    }
}
