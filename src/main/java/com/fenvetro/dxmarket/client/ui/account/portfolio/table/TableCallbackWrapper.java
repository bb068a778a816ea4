/*
 * Adapts a Kotlin two-argument function to TableView.RowClickListener, boxing the row index and
 * the flag. The function's return value is ignored.
 */
package com.fenvetro.dxmarket.client.ui.account.portfolio.table;

import kotlin.jvm.functions.Function2;

import com.fenvetro.mobile.dx.library.dxtable.TableView;

final class TableCallbackWrapper implements TableView.RowClickListener {

    private final Function2 callback;

    TableCallbackWrapper(Function2 callback) {
        this.callback = callback;
    }

    @Override
    public final void onRowClick(int row, boolean flag) {
        this.callback.invoke(Integer.valueOf(row), Boolean.valueOf(flag));
    }
}
