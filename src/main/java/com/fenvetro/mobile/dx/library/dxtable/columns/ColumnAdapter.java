/*
 * Base for table rows whose cells are created per column by newViewForColumn. fillCells rebuilds
 * the row's cell container from scratch when its child count does not equal columnCount - 1,
 * building one view per column index from 0 to columnCount - 1 and adding each through addCell;
 * otherwise the existing cells stay. The width provider given to setWidths is only stored, for
 * subclasses to read.
 */
package com.fenvetro.mobile.dx.library.dxtable.columns;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenvetro.mobile.dx.library.dxtable.ColumnHolder;
import com.fenvetro.mobile.dx.library.dxtable.HeavyUIManager;
import com.fenvetro.mobile.dx.library.dxtable.ScrollCallback;
import com.fenvetro.mobile.dx.library.dxtable.TableView;

/**
 * Column holder whose cells are built by newViewForColumn, which also receives the total column
 * count. Widths come from the provider given to setWidths.
 */
public abstract class ColumnAdapter<RD extends ScrollCallback> extends
    ColumnHolder<RD> {

    protected ColumnWidthProvider widths;

    public ColumnAdapter(ViewGroup container, HeavyUIManager hum) {
        super(container, hum);
    }

    @Override
    final protected View createCellView(Context context, ViewGroup parent, int col) {
        // Final and always throwing, so a subclass cannot build cells through the single-column
        // hook; every cell has to come from newViewForColumn.
        throw new RuntimeException("Use newViewForColumn(Context context, ViewGroup parent, int column, int columnCount) instead!");
    }

    abstract protected View newViewForColumn(Context context, ViewGroup parent, int column,
        int columnCount);

    @Override
    protected void fillCells(Context context, int row, int columnCount, TableView.TableMarker hintInfo) {
        if (getCellContainer().getChildCount() != columnCount - 1) {
            getCellContainer().removeAllViews();
            for (int i = 0; i < columnCount; i++) {
                View cellView = newViewForColumn(context, getItemContainer(), i, columnCount);
                addCell(i, cellView, getCellContainer());
            }
        }
    }

    public void setWidths(ColumnWidthProvider widths) {
        this.widths = widths;
    }
}
