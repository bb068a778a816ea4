/*
 * Wires an orders table and its fixed header in one call. It builds a UI manager, a weighted
 * column model and an auto-scroller, then installs a new OrdersTable adapter built from them on
 * the given table. Finally it builds a TableBinder that pairs a header row with that table. The
 * header and the adapter get the same manager and the same column model, so header cells and row
 * cells work from one width model.
 */
package com.fenvetro.dxmarket.client.ui.account.orders;

import android.content.Context;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.ui.account.table.AccountTableHeaderRow;
import com.fenvetro.dxmarket.client.ui.account.table.BaseTable;
import com.fenvetro.dxmarket.client.ui.account.table.ScrollAwareTableAdapter;
import com.fenvetro.dxmarket.client.ui.gauge.OrderColumn;
import com.fenvetro.dxmarket.client.ui.misc.table.WeightedTableLayout;
import com.fenvetro.mobile.dx.library.dxtable.HeavyUIManager;
import com.fenvetro.mobile.dx.library.dxtable.ScrollSynchronizer;
import com.fenvetro.mobile.dx.library.dxtable.TableBinder;
import com.fenvetro.mobile.dx.library.dxtable.columns.ProportionalColumnWidths;

import java.util.List;

public final class OrdersTableBinder {
    public static final TableBinder<OrderRowData, AccountTableHeaderRow<OrderRowData>, OrdersTable> setupAndBindHeader(GlbOrdersTable ordersTable, ViewGroup headerView, int mainColumn, List<? extends OrderColumn> columns) {
        Intrinsics.checkNotNullParameter(ordersTable, "$this$setupAndBindHeader");
        Intrinsics.checkNotNullParameter(headerView, "headerView");
        Intrinsics.checkNotNullParameter(columns, "columns");

        // Created once and handed to the scroller, the adapter and the header, so all three work
        // through the same manager.
        final HeavyUIManager heavyUIManager = BaseTable.createDefaultLayout();

        // Widths come from BaseTable's shared column weights applied to the given columns, in
        // their list order.
        WeightedTableLayout settings = BaseTable.createWeightedModel(ordersTable.getContext(), BaseTable.columnWeights, (List) columns);

        ScrollSynchronizer synchronizer = BaseTable.createAutoScroller(ordersTable.getContext(), heavyUIManager);

        Context context = ordersTable.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        Intrinsics.checkNotNullExpressionValue(synchronizer, "synchronizer");
        Intrinsics.checkNotNullExpressionValue(heavyUIManager, "heavyUIManager");
        Intrinsics.checkNotNullExpressionValue(settings, "settings");

        // The adapter is installed on the table before the binder is built, so bindTable receives
        // a table whose rows are already set up; mainColumn passes through unchanged.
        ordersTable.setupTable(new OrdersTable(context, synchronizer, heavyUIManager, (ProportionalColumnWidths) settings, mainColumn));

        TableBinder<OrderRowData, AccountTableHeaderRow<OrderRowData>, OrdersTable> result;

        result = TableBinder.<OrderRowData, AccountTableHeaderRow<OrderRowData>, OrdersTable>builderFor(new AccountTableHeaderRow<>(headerView, heavyUIManager,
                (ProportionalColumnWidths) settings)).bindTable(ordersTable).build();

        Intrinsics.checkNotNullExpressionValue(result, "FixHeaderWrapper.bindHea\u2026this)\n            .bind()");
        return result;
    }
}
