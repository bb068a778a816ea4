/*
 * Slider item holder that shows a CollateralDirection as localized text. bindData asks the shared
 * title provider for the direction's string resource id and puts that id in the title view
 * inherited from DefaultInfiniteSliderItemViewHolder. Nothing else about the item is bound, so
 * both directions use the same layout and differ only by text.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.collateral;

import android.content.Context;
import android.view.View;

import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.misc.slider.DefaultInfiniteSliderItemViewHolder;

final class MoneyTransfersCollateralItemViewHolder extends DefaultInfiniteSliderItemViewHolder<CollateralDirection> {
    private final MoneyTransfersCollateralTitleProvider nameProvider;

    public MoneyTransfersCollateralItemViewHolder(
            Context context,
            View view,
            EventListener listener,
            MoneyTransfersCollateralTitleProvider nameProvider) {
        super(context, view, listener);
        this.nameProvider = nameProvider;
    }

    @Override
    public void bindData(CollateralDirection item) {
        getTitleView().setText(nameProvider.getTitleResId(item));
    }
}
