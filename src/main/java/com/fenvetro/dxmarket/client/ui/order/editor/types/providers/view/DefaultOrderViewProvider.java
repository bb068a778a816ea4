/*
 * Gives the order types handled by the base provider one composite editor, choosing stock or
 * futures layouts and children from the inherited stock flag. Overriding getMarketLayoutId and
 * getLimitLayoutId makes the stop, stop-limit, trailing and futures layouts resolve to the market
 * layout and the conditional layout to the limit layout. Overriding createLimitOrderViewHolder
 * routes the stock, market, stop-limit, trailing and conditional factories to a
 * CompositeOrderViewHolder whose children fill the order editor content area.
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
import com.fenvetro.dxmarket.client.ui.order.editor.types.data.PriceOrderDataViewHolder;
import com.fenvetro.dxmarket.client.ui.order.editor.types.data.VolumeOrderDataViewHolder;
import com.fenvetro.dxmarket.client.ui.order.editor.types.providers.preferences.GlbAdditionalMetricsViewHolder;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmobile.global.R;

import java.util.Arrays;
import java.util.List;

/**
 * Default order view provider provides view for each order type
 */
public final class DefaultOrderViewProvider extends AbstractOrderViewProvider {
    public DefaultOrderViewProvider(ValueFormatter formatter) {
        super(formatter);
    }

    @Override
    public int getMarketLayoutId() {
        // With the stock flag true, the stop layout, for example, resolves through the base class
        // to global_oe_market_stock_order_layout; with it false, to the futures market layout.
        return this.isStockOrder() ? R.layout.global_oe_market_stock_order_layout : R.layout.global_oe_market_futures_order_layout;
    }

    @Override
    public int getLimitLayoutId() {
        return this.isStockOrder() ? R.layout.global_oe_limit_stock_order_layout : R.layout.global_oe_limit_futures_order_layout;
    }

    @Override
    public GenericOrderViewHolder<?, ?> createLimitOrderViewHolder(Context context, View view, EventListener listener) {
        return this.createCompositeViewHolder(context, view, listener);
    }

    public GedikGenericOrderViewHolder<?, ?> createCompositeViewHolder(Context context, View view, EventListener listener) {
        ValueFormatter formatter = this.getFormatter();
        // The stock flag is read once here; changing it later does not change the children of a
        // composite already built.
        return new CompositeOrderViewHolder(context, view, listener, formatter, this.isStockOrder());
    }

    /**
     * Composite holder whose children are fixed at construction: eight for stock orders and nine
     * for futures, with the buy/sell buttons feeding a callback that flips the order side and
     * reopens the composite.
     */
    private static final class CompositeOrderViewHolder<OT extends OrderStateBase> extends AbstractGedikCompositeViewHolder<OT> implements OrderListener {
        @Override
        public int[] getViewIds() {
            return new int[]{R.id.order_editor_content};
        }

        /**
         * Children built with view.getRootView() look up their widgets across the whole view
         * hierarchy, while those built with view look only inside the given view.
         */
        public CompositeOrderViewHolder(Context context, View view, EventListener listener, ValueFormatter formatter, boolean stock) {
            super(context, view, listener, formatter);
            List holders;
            if (stock) {
                BuySellViewHolder.Callback callback = new BuySellViewHolder.Callback() {
                    @Override
                    public final void onChanged(boolean buy) {
                        OT order = CompositeOrderViewHolder.this.getOrder();
                        // Only a change of side triggers work: toggleActive(buy) updates the order
                        // and onOpen delivers it again so the children redraw; pressing the side
                        // already in effect does nothing.
                        if (order.isEditable() != buy) {
                            order.toggleActive(buy);
                            CompositeOrderViewHolder.this.onOpen(order);
                        }
                    }
                };
                // Stock children, in order: additional model listener, metrics, size, price,
                // buy/sell buttons, stock expiration, short sell and volume.
                holders = Arrays.asList(new GedikGenericOrderViewHolder[]{new GlbCreateOrderEditorAdditionalModelListener(context, view.getRootView(), listener, this.getFormatter()), new GlbAdditionalMetricsViewHolder(context, view.getRootView(), listener, formatter), new GlbSizeOrderDataViewHolder(context, view, listener, this.getFormatter()), new PriceOrderDataViewHolder(context, view.getRootView(), listener, this.getFormatter()), new GedikBuySellButtonsViewHolder(context, view.getRootView(), listener, this.getFormatter(), callback), new StockExpirationViewHolder(context, view, listener, formatter), new GlbShortSellViewHolder(context, view, listener, this.getFormatter()), new VolumeOrderDataViewHolder(context, view, listener, formatter),});
            } else {
                BuySellViewHolder.Callback callback = new BuySellViewHolder.Callback() {
                    @Override
                    public final void onChanged(boolean buy) {
                        OT order = CompositeOrderViewHolder.this.getOrder();
                        if (order.isEditable() != buy) {
                            order.toggleActive(buy);
                            CompositeOrderViewHolder.this.onOpen(order);
                        }
                    }
                };
                // Futures children share the first five with the stock branch, then use futures
                // expiration, order condition, volume and session type, so stock expiration and
                // short sell are absent.
                holders = Arrays.asList(new GedikGenericOrderViewHolder[]{new GlbCreateOrderEditorAdditionalModelListener(context, view.getRootView(), listener, this.getFormatter()), new GlbAdditionalMetricsViewHolder(context, view.getRootView(), listener, formatter), new GlbSizeOrderDataViewHolder(context, view, listener, this.getFormatter()), new PriceOrderDataViewHolder(context, view.getRootView(), listener, this.getFormatter()), new GedikBuySellButtonsViewHolder(context, view.getRootView(), listener, this.getFormatter(), callback), new GlbFuturesExpirationViewHolder(context, view, listener, formatter), new GlbOrderConditionViewHolder(context, view, listener, formatter), new VolumeOrderDataViewHolder(context, view, listener, formatter), new GlbSessionTypeViewHolder(context, view, listener, formatter),});
            }

            // Children must be set before any event reaches the composite.
            this.setChildHolders(holders);
        }
    }
}
