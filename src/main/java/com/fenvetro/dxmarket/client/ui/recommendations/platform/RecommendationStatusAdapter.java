/*
 * Feeds the status slider. Its item list is every RecommendationStatus in declaration order, and
 * each item view is bound by a RecommendationStatusViewHolder that sends its events back to this
 * adapter.
 */
package com.fenvetro.dxmarket.client.ui.recommendations.platform;

import android.content.Context;
import android.view.View;

import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.misc.slider.BaseSliderAdapter;
import com.fenvetro.dxmarket.client.ui.misc.slider.InfiniteSlider;

import java.util.List;

import kotlin.collections.ArraysKt;

final class RecommendationStatusAdapter extends BaseSliderAdapter<RecommendationStatus> {

    public RecommendationStatusAdapter(InfiniteSlider<?> slider) {
        super(slider);
    }

    @Override
    protected BaseViewHolder<RecommendationStatus> createHolder(Context context, View root) {
        return new RecommendationStatusViewHolder(context, root, this);
    }

    @Override
    protected List<RecommendationStatus> createItems() {
        // The enum's declaration order fixes the slider order, so OPEN comes first and CLOSED
        // second.
        return ArraysKt.toList(RecommendationStatus.values());
    }
}
