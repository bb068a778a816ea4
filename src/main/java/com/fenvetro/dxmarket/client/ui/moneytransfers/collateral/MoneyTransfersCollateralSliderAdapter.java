/*
 * Slider adapter that offers exactly two collateral directions, WITHDRAW first and DEPOSIT second,
 * in the order returned by createItems. Each holder it creates gets this adapter as its event
 * listener and the same title provider instance.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.collateral;

import android.content.Context;
import android.view.View;

import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.misc.slider.BaseSliderAdapter;
import com.fenvetro.dxmarket.client.ui.misc.slider.InfiniteSlider;

import java.util.List;

import kotlin.collections.CollectionsKt;

final class MoneyTransfersCollateralSliderAdapter extends BaseSliderAdapter<CollateralDirection> {

    /**
     * One provider serves every holder; it has no fields, so all holders get the same ids from it.
     */
    private final MoneyTransfersCollateralTitleProvider titleProvider = new MoneyTransfersCollateralTitleProvider();

    public MoneyTransfersCollateralSliderAdapter(InfiniteSlider<CollateralDirection> slider) {
        super(slider);
    }

    @Override
    protected List<CollateralDirection> createItems() {
        return CollectionsKt.listOf(CollateralDirection.WITHDRAW, CollateralDirection.DEPOSIT);
    }

    @Override
    protected BaseViewHolder<CollateralDirection> createHolder(Context context, View root) {
        return new MoneyTransfersCollateralItemViewHolder(context, root, this, titleProvider);
    }
}
