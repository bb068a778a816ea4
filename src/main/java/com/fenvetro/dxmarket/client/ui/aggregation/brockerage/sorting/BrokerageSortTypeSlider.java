/*
 * InfiniteSlider over BrokerageSortType whose content comes from BrokerageSortSliderAdapter.
 * createAdapter hands the slider itself to the adapter, which then supplies the items and their
 * view holders.
 */
package com.fenvetro.dxmarket.client.ui.aggregation.brockerage.sorting;

import android.content.Context;
import android.util.AttributeSet;

import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.ui.misc.slider.InfiniteSlider;

public final class BrokerageSortTypeSlider extends InfiniteSlider<BrokerageSortType> {
    @Override
    protected SliderAdapter<BrokerageSortType> createAdapter(InfiniteSlider<BrokerageSortType> infiniteSlider) {
        Intrinsics.checkNotNullParameter(infiniteSlider, "infiniteSlider");
        return (SliderAdapter) (new BrokerageSortSliderAdapter(infiniteSlider));
    }

    /**
     * Only context is null-checked, so attributeSet may be null.
     */
    public BrokerageSortTypeSlider(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
