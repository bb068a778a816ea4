/*
 * Table adapter that owns the column width config and gives it to each header holder as it is
 * initialized. After new rows arrive, it may scroll the synchronized views to their end. The
 * scroll happens when the rows are non-empty, the subclass's shouldAutoScroll returns false, and
 * the view type is above the config's column count. onScrollNeeded tells the subclass that a
 * scroll was scheduled.
 */
package com.fenvetro.dxmarket.client.ui.account.table;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenvetro.dxmarket.client.ui.misc.table.WeightedTableLayout;
import com.fenvetro.dxmarket.client.ui.gauge.OrderColumn;
import com.fenvetro.mobile.dx.library.dxtable.HeavyUIManager;
import com.fenvetro.mobile.dx.library.dxtable.ScrollCallback;
import com.fenvetro.mobile.dx.library.dxtable.ScrollSynchronizer;
import com.fenvetro.mobile.dx.library.dxtable.TableAdapter;
import com.fenvetro.mobile.dx.library.dxtable.columns.ProportionalColumnWidths;

import java.util.List;

public abstract class ScrollAwareTableAdapter<RD extends ScrollCallback, VH extends TableHeaderHolder<RD>> extends TableAdapter<RD, VH> {

    /**
     * Bound to the main looper, so the delayed scroll runs on the UI thread whichever thread calls
     * setRows.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ProportionalColumnWidths columnConfig;

    protected ScrollAwareTableAdapter(Context context, ScrollSynchronizer scrollSynchronizer, HeavyUIManager flagListener, ProportionalColumnWidths columnConfig, int columnCount) {
        super(context, scrollSynchronizer, flagListener, columnCount);
        this.columnConfig = columnConfig;
    }

    @Override
    public void initHolder(VH holder) {
        // Widths are applied before the superclass initializes the holder.
        holder.setWidths(columnConfig);
        super.initHolder(holder);
    }

    public void setItems(List<OrderColumn> items, int viewType) {
        // Only a weighted layout receives the row list; a plain ProportionalColumnWidths ignores
        // items.
        if (getColumnConfig() instanceof WeightedTableLayout) {
            ((WeightedTableLayout) getColumnConfig()).setRows(items);
        }
        setViewType(viewType);
        notifyDataSetChanged();
    }

    protected abstract boolean shouldAutoScroll();

    protected abstract void onScrollNeeded();

    @Override
    public void setRows(List<RD> rows, final int viewType) {
        super.setRows(rows, viewType);
        if (!rows.isEmpty() && !shouldAutoScroll()) {
            // more columns than fit on screen: scroll to the end
            if (viewType > columnConfig.getColumnCount()) {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getScrollHelper().scrollToEnd();
                    }
                }, 100);
                // Called at once, before the delayed scroll actually runs.
                onScrollNeeded();
            }
        }
    }

    public ProportionalColumnWidths getColumnConfig() {
        return columnConfig;
    }

    protected TableAutoScroller getScrollHelper() {
        // The synchronizer given to the constructor must be a TableAutoScroller, or this cast
        // throws on first use.
        return (TableAutoScroller) super.getScrollSynchronizer();
    }

    @Override
    protected ScrollSynchronizer getScrollSynchronizer() {
        return getScrollHelper();
    }
}
