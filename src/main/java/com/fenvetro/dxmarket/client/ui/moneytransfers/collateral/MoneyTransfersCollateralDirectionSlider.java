/*
 * Direction slider for the collateral screen: an InfiniteSlider of CollateralDirection whose items
 * come from a MoneyTransfersCollateralSliderAdapter bound to this slider.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.collateral;

import android.content.Context;
import android.util.AttributeSet;

import com.fenvetro.dxmarket.client.ui.misc.slider.InfiniteSlider;

import kotlin.jvm.internal.Intrinsics;

public final class MoneyTransfersCollateralDirectionSlider extends InfiniteSlider<CollateralDirection> {
    /**
     * The attribute set must be non-null or the null check throws; the view holder finds this view
     * by id.
     */
    public MoneyTransfersCollateralDirectionSlider(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attributeSet, "attrs");
    }

    @Override
    protected InfiniteSlider.SliderAdapter<CollateralDirection> createAdapter(InfiniteSlider<CollateralDirection> infiniteSlider) {
        Intrinsics.checkParameterIsNotNull(infiniteSlider, "infiniteSlider");
        return new MoneyTransfersCollateralSliderAdapter(this);
    }
}
