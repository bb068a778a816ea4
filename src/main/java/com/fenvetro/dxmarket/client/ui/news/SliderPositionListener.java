/*
 * NewsCategoriesPresenter uses this class to route slider position changes to its select handler.
 * The slider is passed through as is, the int position is boxed to Integer, and the function's
 * return value is discarded.
 */
package com.fenvetro.dxmarket.client.ui.news;

import com.fenvetro.dxmarket.client.ui.misc.slider.InfiniteSlider;

import kotlin.jvm.functions.Function2;

/**
 * Passes slider position changes on to a Kotlin function.
 */
public final class SliderPositionListener implements InfiniteSlider.PositionListener {
    private final Function2 callback;

    public SliderPositionListener(Function2 callback) {
        this.callback = callback;
    }

    @Override
    public final void onPositionChanged(InfiniteSlider slider, int position) {
        this.callback.invoke(slider, Integer.valueOf(position));
    }
}
