/*
 * Builds the rows of a list of video category filters. Each row is inflated from one filter layout
 * and handed to a FilterViewHolder. Every holder gets the adapter's single VideoListViewModel, so
 * taps in any row reach the same view model.
 */
package com.fenvetro.dxmarket.client.ui.video.filters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.ui.generic.adapter.BaseRecyclerAdapter;
import com.fenvetro.dxmarket.client.ui.generic.holder.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.video.item.VideoCategory;
import com.fenvetro.dxmarket.client.ui.video.viewmodel.VideoListViewModel;
import com.fenvetro.dxmobile.global.R;

public final class FilterAdapter extends BaseRecyclerAdapter {
    /**
     * Stored once and passed to every holder this adapter creates, so all rows report clicks to
     * the same view model.
     */
    private final VideoListViewModel viewModel;

    public FilterAdapter(final Context context, final VideoListViewModel viewModel) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");

        this.viewModel = viewModel;
    }

    /**
     * The view type n is not used, so every position gets the same filter layout. attachToRoot is
     * false because the RecyclerView attaches the row view itself.
     */
    public BaseViewHolder<VideoCategory> createFilterHolder(final ViewGroup parent, final int n) {
        Intrinsics.checkNotNullParameter((Object)parent, "parent");
        final View inflate = this.getInflater().inflate(R.layout.global_recommendation_filter, parent, false);
        Intrinsics.checkNotNullExpressionValue((Object)inflate, "view");
        return new FilterViewHolder(inflate, viewModel);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        // Sends every holder creation through createFilterHolder, whatever the view type.
        return this.createFilterHolder(viewGroup, n);
    }
}
