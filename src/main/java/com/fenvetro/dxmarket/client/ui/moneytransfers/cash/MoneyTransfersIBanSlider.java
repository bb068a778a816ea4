/*
 * An infinite slider view over IbanOption values that creates an IbanSliderAdapter bound to
 * itself; the constructor taking a Context and an AttributeSet is the form used when the view is
 * inflated from an XML layout.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.cash;

import android.content.Context;
import android.util.AttributeSet;

import com.fenvetro.dxmarket.client.ui.misc.slider.InfiniteSlider;

public final class MoneyTransfersIBanSlider extends InfiniteSlider<IbanOption> {

    @Override
    protected InfiniteSlider.SliderAdapter<IbanOption> createAdapter(InfiniteSlider<IbanOption> infiniteSlider) {
        return new IbanSliderAdapter(this);
    }

    public MoneyTransfersIBanSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
