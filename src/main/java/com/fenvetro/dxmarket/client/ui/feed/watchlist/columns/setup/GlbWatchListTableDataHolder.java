/*
 * Keeps the watchlist table's column configuration under one fixed category and stores it as XML
 * in the active config's quotes table setup. The default columns are the fixed list below,
 * whatever id is asked for. State keys use the WATCHLIST screen name as their prefix, and loading
 * and persisting convert between a Bundle and the XML string through AppUtils.
 */
package com.fenvetro.dxmarket.client.ui.feed.watchlist.columns.setup;

import android.os.Bundle;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.ui.account.table.SingleCategoryTableDataHolder;
import com.fenvetro.dxmarket.client.ui.generic.activity.GlbScreen;
import com.fenvetro.dxmarket.client.ui.gauge.OrderColumn;
import com.fenvetro.dxmarket.client.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GlbWatchListTableDataHolder extends SingleCategoryTableDataHolder<String> {
    public static final Companion companion = new Companion();

    public GlbWatchListTableDataHolder(DXMarketApplication app) {
        super(app);
    }

    public List<OrderColumn> getColumnsForCategory(String id) {
        // A new ArrayList is built on each call, so callers can change the result without altering
        // later defaults. The id is ignored. The 16 columns start with WATCH_LIST_SYMBOL, which
        // ColumnSetupViewHolder shows without a delete button or drag handle.
        return new ArrayList<>(Arrays.asList(OrderColumn.WATCH_LIST_SYMBOL, OrderColumn.LAST,
                                            OrderColumn.PERCENT_CHANGE,
                                            OrderColumn.DAY_TURNOVER, OrderColumn.TIME,
                                            OrderColumn.BID, OrderColumn.ASK,
                                            OrderColumn.OPEN, OrderColumn.CLOSE,
                                            OrderColumn.HIGH, OrderColumn.LOW,
                                            OrderColumn.CELLING, OrderColumn.FLOOR,
                                            OrderColumn.WATCH_LIST_VOLUME,
                                            OrderColumn.NET_CHANGE,
                                            OrderColumn.EQUITY_GROUP));
    }

    @Override
    public List<OrderColumn> createDefaultColumns(String id) {
        return getColumnsForCategory((String) id);
    }

    @Override
    protected String getSingleCategory() {
        // The watchlist has a single category, so its key is the constant from getCategoryKey.
        return getCategoryKey();
    }

    protected String getCategoryKey() {
        return "__WATCHLIST_SINGLE_CATEGORY__";
    }

    @Override
    protected String getStatePrefix() {
        return GlbScreen.WATCHLIST.name();
    }

    @Override
    protected android.os.Bundle loadBundle() {
        // Reads the stored XML string and turns it into a Bundle; persistBundle does the reverse.
        return AppUtils.xmlToBundle(getApplication().getActiveConfig().quotesTableSetup().get());
    }

    @Override
    protected void persistBundle(android.os.Bundle state) {
        getApplication().getActiveConfig().quotesTableSetup().set(AppUtils.bundleToXml(state));
    }

    public static final class Companion {
        private Companion() {
        }

    }

}
