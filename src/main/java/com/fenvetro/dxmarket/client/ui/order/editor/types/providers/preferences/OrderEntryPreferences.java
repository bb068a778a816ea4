/*
 * Describes the order entry screen for the order editor: its layout, title, data requests and the
 * view holders that fill it. createRequests extends the inherited account subscription with quote
 * details, and createViewHolders builds six holders over the same view. getViewProvider hands the
 * per-type order views to a DefaultOrderViewProvider that uses the same formatter. One quote
 * selector is created per instance and shared between the quote details holder and the mini chart
 * holder.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.types.providers.preferences;

import android.content.Context;
import android.view.View;

import com.fenvetro.dxmarket.client.live.MultiQuoteDetailsLO;
import com.fenvetro.dxmarket.client.order.Order;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.order.editor.GlbOrderEditorFragment;
import com.fenvetro.dxmarket.client.ui.order.editor.common.GlbMarketInfoViewHolder;
import com.fenvetro.dxmarket.client.ui.order.editor.common.GlbOrderEditorMiniChartViewHolder;
import com.fenvetro.dxmarket.client.ui.order.editor.common.GlbOrderTypeSelectionViewHolder;
import com.fenvetro.dxmarket.client.ui.order.editor.commons.OrderEntryQuoteDetailsViewHolder;
import com.fenvetro.dxmarket.client.ui.order.editor.types.providers.view.DefaultOrderViewProvider;
import com.fenvetro.dxmarket.client.ui.order.editor.types.providers.view.OrderViewProvider;
import com.fenvetro.dxmarket.client.ui.order.editor.validation.ValidationViewHolder;
import com.fenvetro.dxmarket.client.ui.quote.DefaultQuoteSelector;
import com.fenvetro.dxmarket.client.ui.search.SearchFieldViewHolder;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmobile.global.R;
import com.fenvetro.mobtr.core.DataRegistry;
import com.fenvetro.mobtr.core.DataSubscription;

import java.util.List;

/**
 * Order entry type preferences
 */
public final class OrderEntryPreferences extends DefaultPreferencesProvider
{
    private final ValueFormatter formatter;
    /**
     * Created once in the constructor and passed to both the quote details and mini chart holders,
     * so both read quotes through the same selector object.
     */
    private final DefaultQuoteSelector quoteSource;

    public OrderEntryPreferences(ValueFormatter formatter) {
        this.formatter = formatter;
        quoteSource = new DefaultQuoteSelector();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.global_fragment_oe;
    }

    @Override
    public List<DataSubscription> createRequests(Order model, DataRegistry registry) {
        // The inherited list is a fresh ArrayList holding the account subscription, so adding here
        // touches no shared list; the result has two entries, the account subscription first and
        // then the default quote details.
        List<DataSubscription> liveObjects = super.createRequests(model, registry);
        liveObjects.add(MultiQuoteDetailsLO.getDefault(registry));
        return liveObjects;
    }

    @Override
    public BaseViewHolder<?>[] createViewHolders(
        final Context context, final View view, final EventListener listener
    ) {
        // Six holders are built per call, each bound to the same context, view and listener; only
        // the order type selection holder works without the formatter.
        return new BaseViewHolder<?>[]{
                new GlbOrderTypeSelectionViewHolder(context, view, listener),
                new OrderEntryQuoteDetailsViewHolder(context, view, listener, formatter, quoteSource, GlbOrderEditorFragment.TAG),
                new SearchFieldViewHolder(context, view, listener, formatter, SearchFieldViewHolder.SearchFieldMode.ORDER_EDITOR),
                new GlbOrderEditorMiniChartViewHolder(context, view, listener, formatter, quoteSource),
                new ValidationViewHolder(context, view, listener, formatter),
                new GlbMarketInfoViewHolder(context, view, listener, formatter)};
    }

    @Override
    public int getTitleResId() {
        return R.string.send_order_text;
    }

    @Override
    public int getHintResId() {
        // Returns -1 in place of a string resource id, the same value OrderModifyPreferences
        // returns.
        return -1;
    }

    @Override
    public OrderViewProvider getViewProvider() {
        // A new provider is built on each call, so its stock flag starts false until setStockOrder
        // is called on that instance.
        return new DefaultOrderViewProvider(formatter);
    }
}
