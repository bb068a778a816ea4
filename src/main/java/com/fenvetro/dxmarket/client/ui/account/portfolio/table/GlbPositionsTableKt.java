/*
 * Wires a positions table to its header row. It builds one layout manager, one proportional
 * column-width model and one scroll synchronizer, then installs a PositionsTableAdapter built from
 * them. It returns a TableBinder that joins the header with the table. The same manager and width
 * model instances go to both the adapter and the header row.
 */
package com.fenvetro.dxmarket.client.ui.account.portfolio.table;

import android.content.Context;
import android.view.ViewGroup;

import com.fenvetro.dxmarket.client.ui.account.table.AccountTableHeaderRow;
import com.fenvetro.dxmarket.client.ui.account.table.BaseTable;
import com.fenvetro.mobile.dx.library.dxtable.HeavyUIManager;
import com.fenvetro.mobile.dx.library.dxtable.ScrollSynchronizer;
import com.fenvetro.mobile.dx.library.dxtable.TableBinder;
import com.fenvetro.mobile.dx.library.dxtable.columns.ProportionalColumnWidths;

public final class GlbPositionsTableKt {
    public static final TableBinder<PositionRow, AccountTableHeaderRow<PositionRow>, PositionsTableAdapter> setupAndBindHeader(
            GlbPositionsTable positionsTable,
            ViewGroup headerView
    ) {
        HeavyUIManager heavyUIManager = BaseTable.createDefaultLayout();
        ProportionalColumnWidths settings = BaseTable.createDefaultModel(positionsTable.getContext());
        ScrollSynchronizer synchronizer = BaseTable.createAutoScroller(positionsTable.getContext(), heavyUIManager);
        Context context = positionsTable.getContext();
        positionsTable.setupTable(new PositionsTableAdapter(context, synchronizer, heavyUIManager, settings));
        // The header row is built over the caller's headerView. The binder is created only after
        // the adapter has been set on the table.
        TableBinder<PositionRow, AccountTableHeaderRow<PositionRow>, PositionsTableAdapter> tableBinder =
                TableBinder.<PositionRow, AccountTableHeaderRow<PositionRow>, PositionsTableAdapter>builderFor(new AccountTableHeaderRow<>(headerView, heavyUIManager, settings))
                        .bindTable(positionsTable).build();
        return tableBinder;
    }
}
