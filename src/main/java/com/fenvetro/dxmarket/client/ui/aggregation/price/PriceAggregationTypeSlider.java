package com.fenvetro.dxmarket.client.ui.aggregation.price;

import android.content.Context;
import android.util.AttributeSet;

import c.f.b.k;

import com.fenvetro.dxmarket.client.ui.misc.slider.InfiniteSlider;

/**
 * Infinite slider whose items are the price aggregation types.
 */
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
    k.b(infiniteSlider, "infiniteSlider");
    // Each slider instance gets its own adapter, which supplies both items and view holders.
    return (InfiniteSlider.SliderAdapter)new PriceAggregationTypeSliderAdapter(infiniteSlider);
  }
}
