/*
 * Row holder whose column 0 is a separate header view found in the row. Every other column is a
 * child of the cell container, shifted down by one, so column 3 is child 2. Binding a cell hands
 * the cell's view, row and column to the item's onScroll. setWidths also resizes the header to the
 * width the provider gives for column 0.
 */
package com.fenvetro.dxmarket.client.ui.account.table;

import android.view.View;
import android.view.ViewGroup;

import com.fenvetro.mobile.dx.library.dxtable.HeavyUIManager;
import com.fenvetro.mobile.dx.library.dxtable.ScrollCallback;
import com.fenvetro.mobile.dx.library.dxtable.columns.ColumnAdapter;
import com.fenvetro.mobile.dx.library.dxtable.columns.ColumnWidthProvider;

public abstract class TableHeaderHolder<RD extends ScrollCallback> extends ColumnAdapter<RD> {
    protected final View headerView;

    public TableHeaderHolder(ViewGroup itemView, HeavyUIManager flagListener) {
        super(itemView, flagListener);
        headerView = findRowView(itemView);
    }

    @Override
    protected View getCell(int row, int column) {
        if (column == 0) return headerView;

        return getCellContainer().getChildAt(column - 1);
    }

    @Override
    protected void bindCell(int row, int column, RD itemToScroll) {
        itemToScroll.onScroll(getCell(row, column), row, column);
    }

    @Override
    public void setWidths(ColumnWidthProvider widths) {
        super.setWidths(widths);
        ViewGroup.LayoutParams params = headerView.getLayoutParams();
        // The width for column 0 is asked for together with the number of non-header cells.
        params.width = widths.getWidth(0, getCellContainer().getChildCount());
        headerView.setLayoutParams(params);
    }
}
