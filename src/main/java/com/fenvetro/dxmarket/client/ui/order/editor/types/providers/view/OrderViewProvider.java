/*
 * Declares, for each order kind an editor can show, a pair of methods: one returns a layout
 * resource id, and the other builds the view holder for a root view from a context and an event
 * listener. The holders are typed with wildcards, so callers can use them only through the generic
 * holder type.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.types.providers.view;

import android.content.Context;
import android.view.View;

import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.order.editor.GenericOrderViewHolder;

public interface OrderViewProvider {
  int getMarketLayoutId();

  GenericOrderViewHolder<?, ?> createMarketOrderViewHolder(Context context, View root, EventListener listener);

  int getStopLayoutId();

  GenericOrderViewHolder<?,?> createStopOrderViewHolder(Context context, View root, EventListener listener);

  int getLimitLayoutId();

  GenericOrderViewHolder<?, ?> createLimitOrderViewHolder(Context context, View root, EventListener listener);

  int getStopLimitLayoutId();

  GenericOrderViewHolder<?,?> createStopLimitOrderViewHolder(Context context, View root, EventListener listener);

  int getTrailingLayoutId();

  GenericOrderViewHolder<?,?> createTrailingOrderViewHolder(Context context, View root, EventListener listener);

  int getConditionalLayoutId();

  GenericOrderViewHolder<?, ?> createConditionalOrderViewHolder(Context context, View root, EventListener listener);

  int getFuturesLayoutId();

  GenericOrderViewHolder<?, ?> createFuturesOrderViewHolder(Context context, View root, EventListener listener);

  /**
   * This layout getter is paired with createStockOrderViewHolder below, not with a factory of the
   * same name.
   */
  int getOrderLayoutId();

  GenericOrderViewHolder<?, ?> createStockOrderViewHolder(Context context, View root, EventListener listener);
}
