/*
 * Adapts a two-argument function to the table's row click listener, passing the row index and the
 * UI-thread flag straight through.
 */
package com.fenvetro.dxmarket.client.ui.account.orders;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.mobile.dx.library.dxtable.TableView;

final class OrdersRowListener implements TableView.RowClickListener {
    private final Function2 callback;

    OrdersRowListener(final Function2 callback) {
        this.callback = callback;
    }

    @Override
    public final void onRowClick(int rowIndex, boolean fromUiThread) {
        // A null result from the callback throws.
        Intrinsics.checkNotNullExpressionValue(this.callback.invoke(rowIndex, fromUiThread), "invoke(...)");
    }
}
