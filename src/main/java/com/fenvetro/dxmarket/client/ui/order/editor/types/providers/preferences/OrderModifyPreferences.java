/*
 * Describes the order editor used when modifying an order: a modify layout, the send-order title,
 * the account subscription inherited from DefaultPreferencesProvider, and four view holders.
 * Unlike order entry it adds no quote details request and builds no search or validation holder.
 * Per-type order views come from a StockOrderViewProvider built with the constructor's formatter.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.types.providers.preferences;

import android.content.Context;
import android.view.View;

import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.order.editor.GlbOrderEditorFragment;
import com.fenvetro.dxmarket.client.ui.order.editor.common.GlbMarketInfoViewHolder;
import com.fenvetro.dxmarket.client.ui.order.editor.common.GlbOrderEditorMiniChartViewHolder;
import com.fenvetro.dxmarket.client.ui.order.editor.common.GlbOrderTypeSelectionViewHolder;
import com.fenvetro.dxmarket.client.ui.order.editor.commons.OrderEntryQuoteDetailsViewHolder;
import com.fenvetro.dxmarket.client.ui.order.editor.types.providers.view.OrderViewProvider;
import com.fenvetro.dxmarket.client.ui.order.editor.types.providers.view.StockOrderViewProvider;
import com.fenvetro.dxmarket.client.ui.quote.DefaultQuoteSelector;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmobile.global.R;

/**
 * Order editor specification for order edit
 */
public final class OrderModifyPreferences extends DefaultPreferencesProvider {
    private final ValueFormatter formatter;

    public OrderModifyPreferences(ValueFormatter formatter) {
        this.formatter = formatter;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.global_fragment_oe_modify;
    }

    @Override
    public BaseViewHolder<?>[] createViewHolders(
            final Context context, final View view, final EventListener listener
    ) {
        // Each quote-driven holder gets its own DefaultQuoteSelector here, whereas
        // OrderEntryPreferences shares one selector between its mini chart and quote details
        // holders.
        return new BaseViewHolder<?>[]{
                new GlbOrderTypeSelectionViewHolder(context, view, listener),
                new GlbOrderEditorMiniChartViewHolder(context, view, listener, formatter,
                        new DefaultQuoteSelector()),
                new OrderEntryQuoteDetailsViewHolder(context, view, listener, formatter, new DefaultQuoteSelector(),
                        GlbOrderEditorFragment.TAG),
                new GlbMarketInfoViewHolder(context, view, listener, formatter)};
    }

    @Override
    public int getTitleResId() {
        return R.string.send_order_text;
    }

    @Override
    public int getHintResId() {
        return -1;
    }

    @Override
    public OrderViewProvider getViewProvider() {
        // A new provider is created on each call, always with the formatter given to the
        // constructor.
        return new StockOrderViewProvider(formatter);
    }
}
