/*
 * Feeds the recommendations list with three kinds of row. Each item's getViewType decides whether
 * a category, title or recommendation card holder is inflated. Only the card holder receives the
 * view model.
 */
package com.fenvetro.dxmarket.client.ui.recommendations.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenvetro.dxmarket.client.ui.generic.adapter.BaseRecyclerAdapter;
import com.fenvetro.dxmarket.client.ui.generic.holder.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.recommendations.items.RecommendationItem;
import com.fenvetro.dxmarket.client.ui.recommendations.switchmap.RecommendationsViewModel;
import com.fenvetro.dxmobile.global.R;

public final class RecommendationAdapter extends BaseRecyclerAdapter {

    private final RecommendationsViewModel viewModel;

    public RecommendationAdapter(Context context, RecommendationsViewModel viewModel) {
        super(context);
        this.viewModel = viewModel;
    }

    @Override
    public BaseViewHolder<RecommendationItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        // These codes must match what RecommendationItem.getViewType returns: 0 for category, 1
        // for title and 2 for card. Any other value throws IllegalArgumentException, so a new item
        // type needs its own case here.
        switch (viewType) {
            case 0: {
                View view = getInflater().inflate(R.layout.list_item_recommendation_category, parent, false);
                holder = new CategoryViewHolder(view);
                break;
            }
            case 1: {
                View view = getInflater().inflate(R.layout.list_item_recommendation_title, parent, false);
                holder = new TitleViewHolder(view);
                break;
            }
            case 2: {
                View view = getInflater().inflate(R.layout.list_item_recommendation_card, parent, false);
                holder = new RecommendationViewHolder(view, viewModel);
                break;
            }
            default:
                throw new IllegalArgumentException("viewType");
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Assumes every stored item is a RecommendationItem, and the cast throws otherwise.
        return ((RecommendationItem) getItem(position)).getViewType();
    }
}
