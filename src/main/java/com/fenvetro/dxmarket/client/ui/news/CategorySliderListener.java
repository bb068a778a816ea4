/*
 * Adapts InfiniteSlider position callbacks to a Kotlin two-argument function. The slider is passed
 * through unchanged and the int position is boxed as an Integer before the function is invoked.
 */
package com.fenvetro.dxmarket.client.ui.news;

import com.fenvetro.dxmarket.client.ui.misc.slider.InfiniteSlider;

import kotlin.jvm.functions.Function2;

final class CategorySliderListener implements InfiniteSlider.PositionListener {
    private final Function2 callback;

    CategorySliderListener(Function2 callback) {
        this.callback = callback;
    }

    @Override
    public final void onPositionChanged(InfiniteSlider slider, int position) {
        this.callback.invoke(slider, Integer.valueOf(position));
    }
}
