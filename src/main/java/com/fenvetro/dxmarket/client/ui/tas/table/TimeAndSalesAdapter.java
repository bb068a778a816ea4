/*
 * Adapter for the time-and-sales table that builds TasRowHolder rows, uses each record's id as the
 * item id and reports auto-scroll as always wanted. Binding goes through the base class first;
 * after that each position gets the holder's own bind only the first time it is bound, tracked in
 * animatedPositions.
 */
package com.fenvetro.dxmarket.client.ui.tas.table;

import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.ui.misc.table.GedikTable;
import com.fenvetro.dxmarket.res.R;
import com.fenvetro.mobile.dx.library.dxtable.HeavyUIManager;
import com.fenvetro.mobile.dx.library.dxtable.RowHolder;
import com.fenvetro.mobile.dx.library.dxtable.TableView;

import java.util.HashSet;

public final class TimeAndSalesAdapter extends GedikTable.RowAdapter {

    private int itemCount;
    /**
     * Positions that have already received TasRowHolder.bind; nothing in this class removes
     * entries.
     */
    private HashSet<Integer> animatedPositions = new HashSet<>();
    private LinearLayoutManager layoutManager;

    protected GedikTable.CellViewHolder<TimeAndSalesRow> createRowHolder(ViewGroup rowView, HeavyUIManager heavyUIManager) {
        Intrinsics.checkNotNullParameter(rowView, "rowView");
        Intrinsics.checkNotNullParameter(heavyUIManager, "heavyUIManager");
        return (GedikTable.CellViewHolder) new TasRowHolder(rowView, heavyUIManager);
    }

    public final void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    protected void onScrollNeeded() {
    }

    @Override
    protected boolean shouldAutoScroll() {
        return true;
    }

    protected void bindRowData(GedikTable.CellViewHolder<TimeAndSalesRow> holder, int position, TimeAndSalesRow rowData, int flags, TableView.RowClickListener rowClickListener) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(rowData, "rowData");
        // Calls the superclass method directly, because this class's bindHolderRow override
        // forwards here and would recurse.
        super.bindHolderRow((RowHolder) holder, position, rowData, flags, rowClickListener);
        // Example: with 10 rows, position 3 bound for the first time is recorded and bound;
        // binding 3 again skips the extra bind, and position 10 is out of range and skipped.
        if (0 <= position) {
            itemCount = getRows().size();
            int lastIndex = itemCount - 1;
            if (position <= lastIndex && !animatedPositions.contains(position)) {
                animatedPositions.add(position);
                ((TasRowHolder) holder).bind(rowData);
            }
        }
    }

    @Override
    protected void bindHolderRow(RowHolder holder, int position, Object rowData, int flags, TableView.RowClickListener rowClickListener) {
        bindRowData((GedikTable.CellViewHolder) holder, position, (TimeAndSalesRow) rowData, flags, rowClickListener);
    }

    @Override
    protected RowHolder createHolder(ViewGroup group, HeavyUIManager heavyUIManager) {
        return (RowHolder) createRowHolder(group, heavyUIManager);
    }

    @Override
    public int getRowLayoutId() {
        return R.layout.timeAndSalesRow;
    }

    @Override
    public long getItemId(int i) {
        // Looks up the row at index i, so i must lie within getRows().
        return ((TimeAndSalesRow) getRows().get(i)).getRecord().getId();
    }
}
