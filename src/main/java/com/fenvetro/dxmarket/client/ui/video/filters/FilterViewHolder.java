/*
 * Shows one video category as a selectable label and sends taps on its row to the view model's
 * toggleCategory. The constructor looks up the label view once and fails fast if the layout lacks
 * it. bind then refreshes the text, the selected state and the click target for whichever category
 * the recycled row now shows.
 */
package com.fenvetro.dxmarket.client.ui.video.filters;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.ui.generic.holder.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.video.item.VideoCategory;
import com.fenvetro.dxmarket.client.ui.video.viewmodel.VideoListViewModel;
import com.fenvetro.dxmobile.global.R;

public final class FilterViewHolder extends BaseViewHolder<VideoCategory> {
    private final TextView filterName;
    private final VideoListViewModel viewModel;

    public FilterViewHolder(final View itemView, final VideoListViewModel viewModel) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        final View viewById = itemView.findViewById(R.id.filter_name);
        // The lookup is checked here, at construction, rather than at bind time. A missing id
        // reports its resource name, and a view of another type reports its class.
        if (viewById instanceof TextView) {
            this.viewModel = viewModel;
            this.filterName = (TextView) viewById;
            return;
        }
        if (viewById == null) {
            throw new RuntimeException("View not found! " + itemView.getContext().getResources().getResourceName(R.id.filter_name));
        }
        throw new RuntimeException("Wrong id. Found: " + viewById.getClass().getCanonicalName());
    }

    /**
     * Static accessor that the anonymous click listener in bind uses to reach the private view
     * model.
     */
    public static final VideoListViewModel getViewModel(final FilterViewHolder filterViewHolder) {
        return filterViewHolder.viewModel;
    }

    @Override
    public void bind(final VideoCategory videoCategory, final int n) {
        Intrinsics.checkNotNullParameter(videoCategory, "item");
        filterName.setText((CharSequence)videoCategory.getName());
        filterName.setSelected(videoCategory.isSelected());
        // The listener is replaced on every bind and captures the current item, so a recycled row
        // never toggles the category it showed before.
        itemView.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            public final void onClick(final View view) {
                FilterViewHolder.getViewModel(FilterViewHolder.this).toggleCategory(videoCategory);
            }
        });
    }
}
