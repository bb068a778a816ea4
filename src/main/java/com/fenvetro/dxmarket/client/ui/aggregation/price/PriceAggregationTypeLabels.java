/*
 * Maps each PriceAggregationType to its string resource id, which the view holder uses as the
 * slider item text. A value with no case throws NoWhenBranchMatchedException, so each new enum
 * constant needs a branch here.
 */
package com.fenvetro.dxmarket.client.ui.aggregation.price;

import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;

public final class PriceAggregationTypeLabels
{
  public final int getLabelResource(PriceAggregationType type)
  {
    Intrinsics.checkNotNullParameter(type, "type");
    switch (type)
    {
    case BUY_SELL: 
      return com.fenvetro.dxmarket.resources.R.string.price_aggregation_buy_sell;
    case TOTAL: 
      return com.fenvetro.dxmarket.resources.R.string.price_aggregation_total;
    default: 
      throw new NoWhenBranchMatchedException();
    }
  }
}
