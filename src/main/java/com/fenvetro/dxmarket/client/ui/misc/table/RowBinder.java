/*
 * Binds table rows by delegating each scroll or bind callback to the renderer of one order column.
 * The column list and the info source are fixed at construction and shared by every call.
 */
package com.fenvetro.dxmarket.client.ui.misc.table;

import android.view.View;

import com.fenvetro.dxmarket.client.ui.gauge.OrderColumn;
import com.fenvetro.dxmarket.client.ui.details.summary.OrderInfoSource;
import com.fenvetro.mobile.dx.library.dxtable.ScrollCallback;

import java.util.List;

public class RowBinder implements ScrollCallback {

    protected final List<OrderColumn> rows;
    protected final OrderInfoSource binder;

    public RowBinder(List<OrderColumn> rows, OrderInfoSource binder) {
        this.rows = rows;
        this.binder = binder;
    }

    @Override
    public void onScroll(View view, int position, int rowType) {
        // The row type is used directly as an index into the column list, so types must run from 0
        // to size minus one; any other value throws IndexOutOfBoundsException.
        rows.get(rowType).getRenderer().bindRow(binder, view, position);
    }
}
