/*
 * Infinite slider of news categories that owns the "all news" sentinel, which other classes put in
 * front of real category lists.
 */
package com.fenvetro.dxmarket.client.ui.news;

import android.content.Context;
import android.util.AttributeSet;

import com.fenvetro.dxmarket.client.ui.misc.slider.InfiniteSlider;
import com.fenvetro.dxmarket.model.news.NewsCategory;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class NewsCategorySlider extends InfiniteSlider<NewsCategory> {
    /**
     * One shared instance; callers compare against it instead of building their own.
     */
    public static final NewsCategory ALL_NEWS_CATEGORY = new NewsCategory();
    public static final Companion COMPANION = new Companion(null);

    @Override
    protected InfiniteSlider.SliderAdapter<NewsCategory> createAdapter(InfiniteSlider<NewsCategory> slider) {
        // The adapter is built on this slider itself; the slider argument is not consulted.
        return new NewsCategoryItemHolderFactory(this);
    }

    public NewsCategorySlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static {
        // The id is assigned once when the class loads, before any code can read the sentinel.
        ALL_NEWS_CATEGORY.setId("__ALL_NEWS__");
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
