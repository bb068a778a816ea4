/*
 * Supplies the filter list. Each position, whatever its view type, gets a FilterViewHolder
 * inflated from the same filter layout, and each holder receives the shared view model so that a
 * tap can call into it.
 */
package com.fenvetro.dxmarket.client.ui.recommendations.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenvetro.dxmarket.client.ui.generic.adapter.BaseRecyclerAdapter;
import com.fenvetro.dxmarket.client.ui.generic.holder.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.recommendations.items.RecommendationSection;
import com.fenvetro.dxmarket.client.ui.recommendations.switchmap.RecommendationsViewModel;
import com.fenvetro.dxmobile.global.R;

public final class FilterAdapter extends BaseRecyclerAdapter {

    private final RecommendationsViewModel viewModel;

    public FilterAdapter(Context context, RecommendationsViewModel viewModel) {
        super(context);
        this.viewModel = viewModel;
    }

    @Override
    public BaseViewHolder<RecommendationSection> onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot set to false, RecyclerView attaches the view itself. The parent is
        // passed only so the layout params are resolved.
        View view = getInflater().inflate(R.layout.global_recommendation_filter, parent, false);
        return new FilterViewHolder(view, viewModel);
    }
}
