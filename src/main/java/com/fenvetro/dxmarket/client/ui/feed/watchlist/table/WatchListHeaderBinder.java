/*
 * Wires a GlbWatchListTable to its adapter and its header in one call. bindHeader creates one
 * HeavyUIManager and one ProportionalColumnWidths and shares both between the WatchListTableModel
 * and the WatchListHeaderRow, so header cells and body rows get widths from the same provider. The
 * ScrollSynchronizer built from that manager goes only to the table model.
 */
package com.fenvetro.dxmarket.client.ui.feed.watchlist.table;

import android.content.Context;
import android.view.ViewGroup;

import com.fenvetro.dxmarket.client.ui.account.table.BaseTable;
import com.fenvetro.dxmarket.client.ui.account.table.ScrollAwareTableAdapter;
import com.fenvetro.dxmarket.client.ui.account.table.TableHeaderHolder;
import com.fenvetro.mobile.dx.library.dxtable.HeavyUIManager;
import com.fenvetro.mobile.dx.library.dxtable.ScrollSynchronizer;
import com.fenvetro.mobile.dx.library.dxtable.TableBinder;
import com.fenvetro.mobile.dx.library.dxtable.columns.ProportionalColumnWidths;

public final class WatchListHeaderBinder {
    // Sets up the table adapter and binds the given header view to the table.
    public static final TableBinder<WatchListRowModel, WatchListHeaderRow, WatchListTableModel> bindHeader(GlbWatchListTable $receiver, ViewGroup headerView) {
        HeavyUIManager heavyUIManager = BaseTable.createDefaultLayout();
        ProportionalColumnWidths settings = BaseTable.createDefaultModel($receiver.getContext());
        ScrollSynchronizer synchronizer = BaseTable.createAutoScroller($receiver.getContext(), heavyUIManager);
        Context context = $receiver.getContext();
        WatchListTableModel tableModel = new WatchListTableModel(context, synchronizer, heavyUIManager, settings);
        // setupTable runs before the binder is built, so bindTable receives a table that already
        // holds its model.
        $receiver.setupTable(tableModel);
        // The builder starts from the header holder and then attaches the table; the raw
        // TableBinder is returned under the generic type unchecked.
        TableBinder binder = TableBinder.builderFor((TableHeaderHolder) (new WatchListHeaderRow(headerView, heavyUIManager, settings))).bindTable((BaseTable) $receiver).build();
        return binder;
    }
}
