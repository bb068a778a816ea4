package com.fenvetro.dxmarket.client.ui.aggregation.price;

import c.f.b.k;
import c.j_2;

public final class PriceAggregationTypeLabels
{
  /**
   * Maps each type to its string resource id. Every constant needs a case here, or it falls to the
   * default branch.
   */
  public final int getLabelResource(PriceAggregationType type)
  {
    k.b(type, "type");
    switch (type)
    {
    case BUY_SELL: 
      return com.fenvetro.dxmarket.resources.R.string.price_aggregation_buy_sell;
    case TOTAL: 
      return com.fenvetro.dxmarket.resources.R.string.price_aggregation_total;
    default: 
      throw new j_2();
    }
  }
}
