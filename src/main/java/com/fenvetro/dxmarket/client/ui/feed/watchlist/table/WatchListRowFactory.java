/*
 * Builds WatchListRowModel instances either from a live quote or as a placeholder row.
 * createWatchListItems wraps the quote, formatter, digit index and selector in a QuoteInfo that
 * serves as the row's OrderInfoSource and passes the delayed and depth flags and the
 * MarketDepthData through. createEmptyWatchListItems uses a DefaultOrderInfo with Quote.DEFAULT
 * and MarketDepthData.DEFAULT and always sets showDepth to false, keeping only the caller's
 * delayed flag.
 */
package com.fenvetro.dxmarket.client.ui.feed.watchlist.table;

import android.content.Context;

import com.fenvetro.dxmarket.client.ui.gauge.OrderColumn;
import com.fenvetro.dxmarket.client.ui.details.summary.DefaultOrderInfo;
import com.fenvetro.dxmarket.client.ui.details.summary.OrderInfoSource;
import com.fenvetro.dxmarket.client.ui.details.summary.QuoteInfo;
import com.fenvetro.dxmarket.client.ui.quote.QuoteSelector;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmarket.model.Quote;
import com.fenvetro.dxmarket.model.depth.MarketDepthData;

import java.util.List;

public final class WatchListRowFactory {
    public static final WatchListRowModel createWatchListItems(Context context, Quote quote, List<? extends OrderColumn> columns, QuoteSelector provider, int digitIndex, ValueFormatter formatter, boolean showDelayed, boolean showDepth, MarketDepthData quoteFormat) {
        QuoteInfo supplier = new QuoteInfo(context, quote, formatter, digitIndex, provider);
        return new WatchListRowModel(columns, (OrderInfoSource) supplier, quote, showDelayed, showDepth, quoteFormat);
    }

    public static final WatchListRowModel createEmptyWatchListItems(Context context, List<? extends OrderColumn> columnItems, boolean showDelayed) {
        OrderInfoSource supplier = (OrderInfoSource) new DefaultOrderInfo(context);
        Quote quote = Quote.DEFAULT;
        MarketDepthData quoteFormat = MarketDepthData.DEFAULT;
        // The false here means a placeholder row never asks for market depth, whatever the
        // caller's settings.
        return new WatchListRowModel(columnItems, supplier, quote, showDelayed, false, quoteFormat);
    }
}
