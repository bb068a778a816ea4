/*
 * A slider view of recommendation statuses, inflated from layout attributes, whose items come from
 * a RecommendationStatusAdapter.
 */
package com.fenvetro.dxmarket.client.ui.recommendations.platform;

import android.content.Context;
import android.util.AttributeSet;

import com.fenvetro.dxmarket.client.ui.misc.slider.InfiniteSlider;

public final class RecommendationStatusSlider extends InfiniteSlider<RecommendationStatus> {

    public RecommendationStatusSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected InfiniteSlider.SliderAdapter<RecommendationStatus> createAdapter(InfiniteSlider<RecommendationStatus> slider) {
        // The adapter is built around this view itself.
        return new RecommendationStatusAdapter(this);
    }
}
