/*
 * Slider adapter whose item holders show a news category's name as their title. The shared "all
 * news" sentinel is shown as a localized string instead.
 */
package com.fenvetro.dxmarket.client.ui.news;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.misc.slider.BaseSliderAdapter;
import com.fenvetro.dxmarket.client.ui.misc.slider.DefaultInfiniteSliderItemViewHolder;
import com.fenvetro.dxmarket.client.ui.misc.slider.InfiniteSlider;
import com.fenvetro.dxmarket.model.news.NewsCategory;
import com.fenvetro.dxmobile.global.R;

import kotlin.jvm.internal.Intrinsics;

public final class NewsCategoryItemHolderFactory extends BaseSliderAdapter<NewsCategory> {
    public NewsCategoryItemHolderFactory(InfiniteSlider<NewsCategory> infiniteSlider) {
        super(infiniteSlider);
    }

    @Override
    protected BaseViewHolder<NewsCategory> createHolder(final Context context, View view) {
        return new DefaultInfiniteSliderItemViewHolder<NewsCategory>(context, view, this) {
            public void bindData(NewsCategory newsCategory) {
                TextView e = getTitleView();
                // The sentinel is matched with equals against
                // NewsCategorySlider.ALL_NEWS_CATEGORY; any other category shows its own name.
                e.setText(Intrinsics.areEqual(newsCategory, NewsCategorySlider.ALL_NEWS_CATEGORY) ? context.getString(R.string.all_news) : newsCategory.getName());
            }
        };
    }
}
