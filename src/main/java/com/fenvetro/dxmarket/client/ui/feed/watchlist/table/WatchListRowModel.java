/*
 * Data for one watch list row: the column list and the info source go to RowBinder, while the
 * quote, the delayed and depth flags and the MarketDepthData are held in final fields here and
 * exposed only through getters, so they cannot change after construction.
 */
package com.fenvetro.dxmarket.client.ui.feed.watchlist.table;

import com.fenvetro.dxmarket.client.ui.gauge.OrderColumn;
import com.fenvetro.dxmarket.client.ui.details.summary.OrderInfoSource;
import com.fenvetro.dxmarket.client.ui.misc.table.RowBinder;
import com.fenvetro.dxmarket.model.Quote;
import com.fenvetro.dxmarket.model.depth.MarketDepthData;

import java.util.List;

public final class WatchListRowModel extends RowBinder {
    private final Quote quote;
    private final boolean showDelayed;
    private final boolean showDepth;
    private final MarketDepthData quoteFormat;

    public final Quote getQuote() {
        return this.quote;
    }

    public final boolean isShowDelayed() {
        return this.showDelayed;
    }

    public final boolean isShowDepth() {
        return this.showDepth;
    }

    public final MarketDepthData getQuoteFormat() {
        return this.quoteFormat;
    }

    public WatchListRowModel(List<? extends OrderColumn> columnItems, OrderInfoSource supplier, Quote quote, boolean showDelayed, boolean showDepth, MarketDepthData quoteFormat) {
        // The wildcard list is handed to RowBinder as a raw List, which compiles only as an
        // unchecked conversion.
        super((List) columnItems, supplier);
        this.quote = quote;
        this.showDelayed = showDelayed;
        this.showDepth = showDepth;
        this.quoteFormat = quoteFormat;
    }
}
