/*
 * SliderAdapter base that makes every slider page inflate the infinite_slider_item layout;
 * subclasses still create the holders.
 */
package com.fenvetro.dxmarket.client.ui.misc.slider;

import com.fenvetro.dxmarket.common.R;

public abstract class BaseSliderAdapter<T> extends InfiniteSlider.SliderAdapter<T> {

    public BaseSliderAdapter(InfiniteSlider slider) {
        super(slider);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.infinite_slider_item;
    }
}
