/*
 * Supplies order-editor layouts and view holders that switch between stock and futures variants
 * based on the base class's isStockOrder() flag. The market and limit layout ids pick the stock or
 * futures layout. A limit order gets a composite holder from createComposedViewHolder. That
 * composite, a private nested class, fills a fixed list of child holders in its constructor,
 * chooses the expiration section and the extra sections by the same flag, and then registers the
 * children with the composite base through setChildHolders.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.types.providers.view;

import android.content.Context;
import android.view.View;

import com.fenvetro.dxmarket.client.numeric.OrderStateBase;
import com.fenvetro.dxmarket.client.order.condition.listener.OrderListener;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.order.editor.BuySellViewHolder;
import com.fenvetro.dxmarket.client.ui.order.editor.GedikGenericOrderViewHolder;
import com.fenvetro.dxmarket.client.ui.order.editor.GenericOrderViewHolder;
import com.fenvetro.dxmarket.client.ui.order.editor.expiration.GlbFuturesExpirationViewHolder;
import com.fenvetro.dxmarket.client.ui.order.editor.expiration.StockExpirationViewHolder;
import com.fenvetro.dxmarket.client.ui.order.editor.session.GlbSessionTypeViewHolder;
import com.fenvetro.dxmarket.client.ui.order.editor.shortsell.GlbShortSellViewHolder;
import com.fenvetro.dxmarket.client.ui.order.editor.types.data.AbstractGedikCompositeViewHolder;
import com.fenvetro.dxmarket.client.ui.order.editor.types.data.GedikBuySellButtonsViewHolder;
import com.fenvetro.dxmarket.client.ui.order.editor.types.data.GedikSizeOrderDataViewHolder;
import com.fenvetro.dxmarket.client.ui.order.editor.types.data.PriceOrderDataViewHolder;
import com.fenvetro.dxmarket.client.ui.order.editor.types.data.VolumeOrderDataViewHolder;
import com.fenvetro.dxmarket.client.ui.order.editor.types.providers.preferences.GlbAdditionalMetricsViewHolder;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmobile.global.R;

import java.util.Arrays;
import java.util.List;

public final class StockOrderViewProvider extends AbstractOrderViewProvider {
  public StockOrderViewProvider(ValueFormatter formatter) {
    super(formatter);
  }

  @Override
  public int getMarketLayoutId() {
    // Both this choice and the composite's set of children read isStockOrder(). A layout and the
    // holder bound to it therefore match only if the flag gives the same answer at both calls.
    return (isStockOrder() ? R.layout.global_oe_market_stock_order_layout : R.layout.global_oe_market_futures_order_layout);
  }

  @Override
  public int getLimitLayoutId() {
    return (isStockOrder() ? R.layout.global_oe_limit_stock_order_layout : R.layout.global_oe_limit_futures_order_layout);
  }

  @Override
  public GenericOrderViewHolder<?, ?> createLimitOrderViewHolder(Context context, View root, EventListener listener) {
    // Limit orders reuse the composite, whose children depend on the flag rather than on the order
    // kind.
    return createComposedViewHolder(context, root, listener);
  }

  public GedikGenericOrderViewHolder<?, ?> createComposedViewHolder(Context context, View root, EventListener listener) {
    // The flag is read once here and passed by value, so a later change to it does not reshape a
    // holder that is already built.
    return new ComposedOrderViewHolder<>(context, root, listener, getFormatter(), isStockOrder());
  }

  /**
   * Because the class is static, it keeps no reference to the provider, so the formatter and the
   * stock flag must come in through the constructor.
   */
  private static final class ComposedOrderViewHolder<OT extends OrderStateBase> extends AbstractGedikCompositeViewHolder<OT>
      implements OrderListener {
    public ComposedOrderViewHolder(Context context, View root, EventListener listener, ValueFormatter formatter, boolean isStockOrder) {
      super(context, root, listener, formatter);

      // Stock orders add short selling; futures orders add order condition and session type instead.
      List<GedikGenericOrderViewHolder<OT, ?>> viewHolders;
      if (isStockOrder) {
        // Java cannot create arrays of a generic type, so a raw array is allocated and filled
        // unchecked. Holders given root.getRootView() look up views across the whole window
        // hierarchy; the others look only inside root.
        GedikGenericOrderViewHolder<OT, ?>[] holders = new GedikGenericOrderViewHolder[8];
        holders[0] = new GlbModifyOrderEditorAdditionalModelListener<>(context, root.getRootView(), listener, getFormatter());
        holders[1] = new GlbAdditionalMetricsViewHolder<>(context, root.getRootView(), listener, formatter);
        holders[2] = new GedikSizeOrderDataViewHolder<>(context, root, listener, getFormatter());
        holders[3] = new PriceOrderDataViewHolder<>(context, root.getRootView(), listener, getFormatter());
        holders[4] = new StockExpirationViewHolder<>(getContext(), root, listener, getFormatter());
        holders[5] = new GedikBuySellButtonsViewHolder<>(context, root.getRootView(), listener, getFormatter(), BuySellViewHolder.EMPTY_CALLBACK);
        // Short selling appears only for stock orders.
        holders[6] = new GlbShortSellViewHolder<>(context, root, listener, getFormatter());
        holders[7] = new VolumeOrderDataViewHolder<>(context, root, listener, getFormatter());

        // Arrays.asList wraps the array as a fixed-size list. All eight slots are set, so no null
        // child reaches the base.
        viewHolders = Arrays.asList(holders);
      } else {
        // Nine children: slots 0 to 3, 5 and 7 match the stock list, while slot 4 becomes futures
        // expiration, slot 6 order condition and slot 8 session type.
        GedikGenericOrderViewHolder<OT, ?>[] holders = new GedikGenericOrderViewHolder[9];
        holders[0] = new GlbModifyOrderEditorAdditionalModelListener<>(context, root.getRootView(), listener, getFormatter());
        holders[1] = new GlbAdditionalMetricsViewHolder<>(context, root.getRootView(), listener, formatter);
        holders[2] = new GedikSizeOrderDataViewHolder<>(context, root, listener, getFormatter());
        holders[3] = new PriceOrderDataViewHolder<>(context, root.getRootView(), listener, getFormatter());
        holders[4] = new GlbFuturesExpirationViewHolder<>(getContext(), root, listener, getFormatter());
        holders[5] = new GedikBuySellButtonsViewHolder<>(context, root.getRootView(), listener, getFormatter(), BuySellViewHolder.EMPTY_CALLBACK);
        holders[6] = new GlbOrderConditionViewHolder<>(context, root, listener, formatter);
        holders[7] = new VolumeOrderDataViewHolder<>(context, root, listener, getFormatter());
        holders[8] = new GlbSessionTypeViewHolder<>(context, root, listener, formatter);

        viewHolders = Arrays.asList(holders);
      }

      // The children are handed over only after every one is built, in the array order above.
      setChildHolders(viewHolders);
    }

    @Override
    public int[] getViewIds() {
      // The composite claims a single view id, the editor content container.
      return new int[]{R.id.order_editor_content};
    }
  }
}
