package com.fenvetro.dxmarket.client.ui.account.portfolio.table;

import c.f.a.m;

import com.fenvetro.mobile.dx.library.dxtable.TableView;

final class TableCallbackWrapper implements TableView.RowClickListener {

    private final m callback;

    TableCallbackWrapper(m callback) {
        this.callback = callback;
    }

    @Override
    public final void onRowClick(int row, boolean flag) {
        // Forwards each row click to the wrapped callback, boxing the row index and flag.
        this.callback.a(Integer.valueOf(row), Boolean.valueOf(flag));
    }
}
