/*
 * Shows one aggregation type in a slider item by setting the holder's title view to that type's
 * label resource.
 */
package com.fenvetro.dxmarket.client.ui.aggregation.price;

import android.content.Context;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.misc.slider.DefaultInfiniteSliderItemViewHolder;

final class PriceAggregationTypeViewHolder
  extends DefaultInfiniteSliderItemViewHolder
{
  private final PriceAggregationTypeLabels nameProvider;
  
  public PriceAggregationTypeViewHolder(Context context, View view, EventListener listener, PriceAggregationTypeLabels nameProvider)
  {
    super(context, view, listener);
    this.nameProvider = nameProvider;
  }
  
  public void bindItem(PriceAggregationType item)
  {
    Intrinsics.checkNotNullParameter(item, "item");
    // setText is given a resource id, not literal text, so the label comes from the resource
    // lookup.
    getTitleView().setText(this.nameProvider.getLabelResource(item));
  }
  
  @Override
  public void bindData(Object item)
  {
    bindItem((PriceAggregationType)item);
  }
}
