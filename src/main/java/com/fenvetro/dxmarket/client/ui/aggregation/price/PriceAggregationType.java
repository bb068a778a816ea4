/*
 * Two price aggregation modes; their declaration order is the slider's item order.
 */
package com.fenvetro.dxmarket.client.ui.aggregation.price;

public enum PriceAggregationType
{
  BUY_SELL,  TOTAL;
}
