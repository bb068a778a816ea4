/*
 * Carries one row of the orders table: the base RowBinder gets the column list and the info
 * source, and this subclass keeps the order and its account so that row holders can read them
 * while binding, as OrdersRowHolder does with the order's linked id.
 */
package com.fenvetro.dxmarket.client.ui.account.orders;

import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.model.account.Account2;
import com.fenvetro.dxmarket.orderissue.Order;
import com.fenvetro.dxmarket.client.ui.gauge.OrderColumn;
import com.fenvetro.dxmarket.client.ui.details.summary.OrderInfoSource;
import com.fenvetro.dxmarket.client.ui.misc.table.RowBinder;

import java.util.List;

public final class OrderRowData extends RowBinder {
    private final Order orderTO;
    private final Account2 accountTO;

    public OrderRowData(final List<? extends OrderColumn> data,
                        final OrderInfoSource supplier,
                        final Order orderTO,
                        final Account2 accountTO) {
        // The raw List cast lets the typed column list reach the base constructor.
        super((List) data, supplier);

        // A null argument throws here, before either field is assigned.
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(supplier, "supplier");
        Intrinsics.checkNotNullParameter(orderTO, "orderTO");
        Intrinsics.checkNotNullParameter(accountTO, "accountTO");

        this.orderTO = orderTO;
        this.accountTO = accountTO;
    }

    public final Order getOrderTO() {
        return this.orderTO;
    }

    public final Account2 getAccountTO() {
        return this.accountTO;
    }
}
