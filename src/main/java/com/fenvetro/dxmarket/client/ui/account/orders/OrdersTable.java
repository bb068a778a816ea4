/*
 * Table adapter for orders. It creates OrdersRowHolder rows with the adapter's context and names
 * global_orders_table_row_item as the row layout. Auto-scrolling follows the user's orders
 * auto-scroll preference: the preference is read on each check and switched on when the base
 * reports that a scroll is needed.
 */
package com.fenvetro.dxmarket.client.ui.account.orders;

import android.content.Context;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.ui.account.table.AccountTableAdapter;
import com.fenvetro.dxmarket.client.ui.account.table.AccountTableCellRow;
import com.fenvetro.dxmobile.global.R;
import com.fenvetro.mobile.dx.library.dxtable.HeavyUIManager;
import com.fenvetro.mobile.dx.library.dxtable.ScrollSynchronizer;
import com.fenvetro.mobile.dx.library.dxtable.columns.ProportionalColumnWidths;

public final class OrdersTable extends AccountTableAdapter<OrderRowData, AccountTableCellRow<OrderRowData>> {
    /**
     * The row view passed in must contain the chain icon that OrdersRowHolder looks up, or
     * construction throws.
     */
    protected OrdersRowHolder createOrdersRow(ViewGroup rowView, HeavyUIManager heavyUIManager) {
        Intrinsics.checkNotNullParameter(rowView, "rowView");
        Intrinsics.checkNotNullParameter(heavyUIManager, "heavyUIManager");
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        return new OrdersRowHolder(rowView, context, heavyUIManager);
    }

    @Override
    protected boolean shouldAutoScroll() {
        // Read on every call, so a change to the preference takes effect at the next check.
        return getGlbApplication().getUserPreferences().getOrdersAutoScroll().get();
    }

    @Override
    public AccountTableCellRow<OrderRowData> createHolder(ViewGroup rowView, HeavyUIManager heavyUIManager) {
        return createOrdersRow(rowView, heavyUIManager);
    }

    @Override
    protected void onScrollNeeded() {
        // Writes the stored preference, so later shouldAutoScroll calls return true until it is
        // changed again.
        getGlbApplication().getUserPreferences().getOrdersAutoScroll().set(true);
    }

    @Override
    public int getRowLayoutId() {
        return R.layout.global_orders_table_row_item;
    }

    public OrdersTable(Context context, ScrollSynchronizer synchronizer, HeavyUIManager heavyUIManager,
                       ProportionalColumnWidths settings, int mainColumn) {
        super(context, synchronizer, heavyUIManager, settings, mainColumn);
    }
}
