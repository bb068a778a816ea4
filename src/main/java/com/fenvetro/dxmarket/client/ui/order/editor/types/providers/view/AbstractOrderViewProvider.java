/*
 * Supplies fallback layout ids and view holders for each order type, built around two hooks,
 * getMarketLayoutId and createLimitOrderViewHolder. Most layout getters defer to the market
 * layout, with the conditional layout going through the limit layout, and most holder factories
 * defer to the limit holder. A subclass that overrides those two hooks therefore changes nearly
 * every type at once. Stop orders still get an empty holder here, while the futures holder and
 * getOrderLayoutId throw.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.types.providers.view;

import android.content.Context;
import android.view.View;

import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.order.editor.EmptyOrderViewHolder;
import com.fenvetro.dxmarket.client.ui.order.editor.GenericOrderViewHolder;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;

/**
 * Base order view provider: default layouts and view holders for each order type
 */
public abstract class AbstractOrderViewProvider implements OrderViewProvider {
    private final ValueFormatter formatter;
    /**
     * Defaults to false; subclasses read it through isStockOrder when choosing layouts and
     * holders, so it must be set before those calls.
     */
    private boolean stockOrder;

    public AbstractOrderViewProvider(ValueFormatter formatter) {
        this.formatter = formatter;
    }

    @Override
    public GenericOrderViewHolder<?, ?> createStockOrderViewHolder(
            Context context, View view, EventListener listener) {
        return createLimitOrderViewHolder(context, view, listener);
    }

    public void setStockOrder(boolean stockOrder) {
        this.stockOrder = stockOrder;
    }

    public boolean isStockOrder() {
        return stockOrder;
    }

    @Override
    public int getMarketLayoutId() {
        // -1 is returned in place of a layout id; the stop, limit, stop-limit, trailing and
        // futures layouts inherit it unless overridden.
        return -1;
    }

    @Override
    public GenericOrderViewHolder<?, ?> createMarketOrderViewHolder(
            Context context, View view, EventListener listener
    ) {
        return createLimitOrderViewHolder(context, view, listener);
    }

    @Override
    public int getStopLayoutId() {
        return getMarketLayoutId();
    }

    @Override
    public GenericOrderViewHolder<?, ?> createStopOrderViewHolder(
        Context context, View view, EventListener listener
    ) {
        // Does not defer to createLimitOrderViewHolder, so overriding the limit holder still
        // leaves stop orders with an empty holder.
        return new EmptyOrderViewHolder(context, view, listener);
    }

    @Override
    public int getLimitLayoutId() {
        return getMarketLayoutId();
    }

    @Override
    public GenericOrderViewHolder<?, ?> createLimitOrderViewHolder(
        Context context, View view, EventListener listener
    ) {
        return new EmptyOrderViewHolder(context, view, listener);
    }

    @Override
    public int getStopLimitLayoutId() {
        return getMarketLayoutId();
    }

    @Override
    public GenericOrderViewHolder<?, ?> createStopLimitOrderViewHolder(
        Context context, View view, EventListener listener
    ) {
        return createLimitOrderViewHolder(context, view, listener);
    }

    @Override
    public int getTrailingLayoutId() {
        return getMarketLayoutId();
    }

    @Override
    public GenericOrderViewHolder<?, ?> createTrailingOrderViewHolder(
        Context context, View view, EventListener listener
    ) {
        return createLimitOrderViewHolder(context, view, listener);
    }

    @Override
    public int getConditionalLayoutId() {
        // Chained through getLimitLayoutId, so with neither method overridden it still resolves to
        // the market value, -1.
        return getLimitLayoutId();
    }

    @Override
    public GenericOrderViewHolder<?, ?> createConditionalOrderViewHolder(
        Context context, View view, EventListener listener
    ) {
        return createLimitOrderViewHolder(context, view, listener);
    }

    @Override
    public int getFuturesLayoutId() {
        return getMarketLayoutId();
    }

    @Override
    public GenericOrderViewHolder<?, ?> createFuturesOrderViewHolder(
        Context context, View view, EventListener listener
    ) {
        // Callers must not request a futures holder or the generic order layout from this base
        // class; both throw UnsupportedOperationException.
        throw new UnsupportedOperationException("No OCO orders support");
    }

    @Override
    public int getOrderLayoutId() { throw new UnsupportedOperationException("No OCO order support"); }

    protected ValueFormatter getFormatter() {
        return formatter;
    }
}
