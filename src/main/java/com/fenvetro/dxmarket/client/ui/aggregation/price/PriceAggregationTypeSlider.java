/*
 * Slider view that lets the user choose a PriceAggregationType, built from a layout's context and
 * attributes. Its one customization is the adapter. That adapter gets the slider itself, so items
 * and holders are tied back to this view.
 */
package com.fenvetro.dxmarket.client.ui.aggregation.price;

import android.content.Context;
import android.util.AttributeSet;

import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.ui.misc.slider.InfiniteSlider;

public final class PriceAggregationTypeSlider
  extends InfiniteSlider<PriceAggregationType>
{
  public PriceAggregationTypeSlider(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  @Override
  protected InfiniteSlider.SliderAdapter<PriceAggregationType> createAdapter(InfiniteSlider<PriceAggregationType> infiniteSlider)
  {
    Intrinsics.checkNotNullParameter(infiniteSlider, "infiniteSlider");
    return (InfiniteSlider.SliderAdapter)new PriceAggregationTypeSliderAdapter(infiniteSlider);
  }
}
