/*
 * Binds one category filter entry. It shows the section's name, marks the entry selected when the
 * section is expanded, and routes taps to the view model.
 */
package com.fenvetro.dxmarket.client.ui.recommendations.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.fenvetro.dxmarket.client.ui.generic.holder.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.recommendations.items.RecommendationSection;
import com.fenvetro.dxmarket.client.ui.recommendations.switchmap.RecommendationsViewModel;
import com.fenvetro.dxmobile.global.R;

/**
 * ViewHolder for Item which contains filter by category
 */
public final class FilterViewHolder extends BaseViewHolder<RecommendationSection> {

    private final TextView nameView;
    private final RecommendationsViewModel viewModel;

    public FilterViewHolder(View itemView, RecommendationsViewModel viewModel) {
        super(itemView);
        this.viewModel = viewModel;
        // Fails fast if the layout lacks filter_name or if that id belongs to something other than
        // a TextView, naming the resource or the class that was found.
        View nameView = itemView.findViewById(R.id.filter_name);
        if (nameView instanceof TextView) {
            this.nameView = (TextView) nameView;
        } else if (nameView == null) {
            Context context = itemView.getContext();
            Resources resources = context.getResources();
            throw new RuntimeException("View not found! " + resources.getResourceName(R.id.filter_name));
        } else {
            throw new RuntimeException("Wrong id. Found: " + nameView.getClass().getCanonicalName());
        }
    }

    @Override
    public void bind(RecommendationSection item, int position) {
        nameView.setText(item.getName());
        // The selected state mirrors isExpanded, so any state-dependent styling of the view
        // reflects whether the section is expanded.
        nameView.setSelected(item.isExpanded());
        // The listener is replaced on every bind and captures the current item, so a recycled
        // holder acts on the section it now shows. The tap calls hideCategory whatever the
        // expanded state is.
        itemView.setOnClickListener(v -> viewModel.hideCategory(item));
    }

}
