/*
 * Base RecyclerView row holder that finds its row view, cell container and horizontal
 * TableScrollView by ids and lookups the subclass supplies. It builds cell views on demand and
 * binds them column by column. TableAdapter drives it in a fixed order. First bindRow resyncs the
 * horizontal scroll, then setClickListeners wires the taps. Next fillCells rebuilds the cells when
 * the count changes, and last dispatchBindCell runs once per column.
 */
package com.fenvetro.mobile.dx.library.dxtable;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RowHolder<RD> extends RecyclerView.ViewHolder {

    private final View rowView;
    private final ViewGroup cellContainer;
    private final TableScrollView scrollView;
    private final ViewGroup rowGroup;

    /**
     * findRowView, getCellContainerId and getScrollViewId run inside this constructor, before any
     * subclass fields are set, so they must not depend on them. The scroll view id must resolve to
     * a TableScrollView in the inflated layout, or the cast or setHeavyUIManager fails.
     */
    public RowHolder(ViewGroup itemContainer, HeavyUIManager heavyUIManager) {
        super(itemContainer);
        this.rowGroup = itemContainer;
        this.rowView = findRowView(itemContainer);
        this.cellContainer = (ViewGroup) itemContainer.findViewById(getCellContainerId());
        this.scrollView = (TableScrollView) itemContainer.findViewById(getScrollViewId());
        scrollView.setHeavyUIManager(heavyUIManager);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    protected abstract int getScrollViewId();

    protected abstract View getCell(int row, int column);

    protected abstract View createCellView(Context context, ViewGroup container, int column);

    protected abstract void bindCell(int row, int column, RD data);

    protected abstract void addCell(int column, View view, ViewGroup container);

    /**
     * A tap on the row view reports main=true and a tap on the cell container reports main=false.
     * With a null listener both taps do nothing. The row index is captured when bound, so a holder
     * must be rebound to report a new position.
     */
    protected void setClickListeners(final int row, final TableView.RowClickListener listener) {
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onRowClick(row, true);
            }
        });
        getCellContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onRowClick(row, false);
            }
        });
    }

    /**
     * Only moves the horizontal scroll to the shared position, since a recycled holder may still
     * show an earlier offset; index and data are not used here.
     */
    public void bindRow(int index, RD data) {
        scrollView.syncScroll();
    }

    /**
     * Cells are rebuilt only when the container's child count differs from columnCount; otherwise
     * the existing views are reused as they are. addCell decides whether each created view is
     * attached.
     */
    protected void fillCells(Context context, int index, int columnCount, TableView.TableMarker marker) {
        if (getCellContainer().getChildCount() != columnCount) {
            getCellContainer().removeAllViews();
            for (int i = 0; i < columnCount; ++i) {
                addCell(i, createCellView(context, getItemContainer(), i), getCellContainer());
            }
        }
    }

    public void attachScrollSynchronizer(ScrollSynchronizer scrollSynchronizer) {
        scrollView.setScrollSynchronizer(scrollSynchronizer);
    }

    protected abstract int getCellContainerId();

    protected abstract View findRowView(View itemContainer);

    /**
     * Public entry point so the adapter and binder can reach the protected bindCell.
     */
    public final void dispatchBindCell(int index, int column, RD data) {
        bindCell(index, column, data);
    }

    protected final ViewGroup getCellContainer() {
        return cellContainer;
    }

    protected ViewGroup getItemContainer() {
        return rowGroup;
    }
}
