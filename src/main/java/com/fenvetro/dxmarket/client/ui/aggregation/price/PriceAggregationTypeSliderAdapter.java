/*
 * Supplies the slider with one item per PriceAggregationType, in enum declaration order, and
 * builds a view holder for each item view. The adapter creates one label provider and shares it
 * with all its holders. It also passes itself to them as their event listener.
 */
package com.fenvetro.dxmarket.client.ui.aggregation.price;

import android.content.Context;
import android.view.View;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.misc.slider.BaseSliderAdapter;
import com.fenvetro.dxmarket.client.ui.misc.slider.InfiniteSlider;

import java.util.List;

final class PriceAggregationTypeSliderAdapter
  extends BaseSliderAdapter<PriceAggregationType>
{
  /**
   * Created once per adapter and stateless, so every holder can share the same instance.
   */
  private final PriceAggregationTypeLabels labelProvider = new PriceAggregationTypeLabels();
  
  public PriceAggregationTypeSliderAdapter(InfiniteSlider<PriceAggregationType> slider)
  {
    super(slider);
  }
  
  @Override
  protected BaseViewHolder<PriceAggregationType> createHolder(Context context, View root)
  {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(root, "root");
    return (BaseViewHolder)new PriceAggregationTypeViewHolder(context, root, (EventListener)this, this.labelProvider);
  }
  
  @Override
  protected List<PriceAggregationType> createItems()
  {
    // values() returns a new array each call, so adding an enum constant adds a slider item
    // automatically. That constant also needs a label case, or binding it throws.
    return ArraysKt.toList(PriceAggregationType.values());
  }
}
