/*
 * InfiniteSlider over AggregationType that gets its items and view holders from
 * BrokerageAggregationTypeSliderAdapter. createAdapter builds that adapter with the slider itself
 * as its argument.
 */
package com.fenvetro.dxmarket.client.ui.aggregation.brockerage.type;

import android.content.Context;
import android.util.AttributeSet;

import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.model.history.statement.AggregationType;
import com.fenvetro.dxmarket.client.ui.misc.slider.InfiniteSlider;

public final class BrokerageAggregationTypeSlider extends InfiniteSlider<AggregationType> {
    /**
     * This override only delegates to the superclass, so reacting to a data change works the same
     * as in InfiniteSlider.
     */
    @Override
    protected void onDataSetChanged(int currentPage) {
        super.onDataSetChanged(currentPage);
    }

    @Override
    protected SliderAdapter<AggregationType> createAdapter(InfiniteSlider<AggregationType> infiniteSlider) {
        Intrinsics.checkNotNullParameter(infiniteSlider, "infiniteSlider");
        return (SliderAdapter) (new BrokerageAggregationTypeSliderAdapter(infiniteSlider));
    }

    /**
     * Only context is null-checked; attributeSet is passed through unchecked.
     */
    public BrokerageAggregationTypeSlider(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
