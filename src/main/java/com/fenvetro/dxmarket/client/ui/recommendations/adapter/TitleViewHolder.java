/*
 * Shows a section heading in the recommendations list by setting a single TextView from a
 * TitleRecommendation.
 */
package com.fenvetro.dxmarket.client.ui.recommendations.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.fenvetro.dxmobile.global.R;

import com.fenvetro.dxmarket.client.ui.generic.holder.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.recommendations.items.RecommendationItem;
import com.fenvetro.dxmarket.client.ui.recommendations.items.TitleRecommendation;

public final class TitleViewHolder extends BaseViewHolder<RecommendationItem> {

    private final TextView titleView;

    /**
     * Fails fast when the title view is missing or is not a TextView, naming the resource or the
     * class found. Layout mistakes therefore surface when the holder is created, not at bind.
     */
    public TitleViewHolder(View itemView) {
        super(itemView);
        View titleView = itemView.findViewById(R.id.title);
        if (titleView instanceof TextView) {
            this.titleView = (TextView) titleView;
        } else if (titleView == null) {
            Context context = itemView.getContext();
            Resources resources = context.getResources();
            throw new RuntimeException("View not found! " + resources.getResourceName(R.id.title));
        } else {
            throw new RuntimeException("Wrong id. Found: " + titleView.getClass().getCanonicalName());
        }
    }

    /**
     * Only TitleRecommendation items may arrive here, and RecommendationAdapter sends view type 1
     * to this holder. Any other item type throws ClassCastException.
     */
    @Override
    public void bind(RecommendationItem item, int position) {
        titleView.setText(((TitleRecommendation) item).getTitle());
    }
}
