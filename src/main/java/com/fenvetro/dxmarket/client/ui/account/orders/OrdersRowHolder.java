/*
 * Binds one orders-table row and marks linked orders. The constructor looks up the chain icon in
 * the row view once. Each bindRow lets the base fill the cells, then shows the icon and indents
 * the row when the order has a linked id.
 */
package com.fenvetro.dxmarket.client.ui.account.orders;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.ui.account.table.AccountTableCellRow;
import com.fenvetro.dxmobile.global.R;
import com.fenvetro.mobile.dx.library.dxtable.HeavyUIManager;

public final class OrdersRowHolder extends AccountTableCellRow<OrderRowData> {
    private final Context context;
    private final View chainIcon;

    public OrdersRowHolder(final ViewGroup rowView,
                           final Context context,
                           final HeavyUIManager heavyUIManager) {
        super(rowView, heavyUIManager);

        Intrinsics.checkNotNullParameter(rowView, "rowView");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(heavyUIManager, "heavyUIManager");

        this.context = context;

        final View view = rowView;

        // The row layout must contain chain_icon; if it is missing, the constructor throws with
        // the resource name, so a layout change fails when the holder is created rather than at
        // bind time.
        View v = view.findViewById(R.id.chain_icon);
        if (v instanceof View) {
            this.chainIcon = v;
        } else if (v == null) {
            Context viewContext = view.getContext();

            Intrinsics.checkNotNullExpressionValue(viewContext, "context");
            Resources resources = viewContext.getResources();

            throw new RuntimeException("View not found! " + resources.getResourceName(R.id.chain_icon));
        } else {
            throw new RuntimeException("Wrong id. Found: " + v.getClass().getCanonicalName());
        }
    }

    @Override
    public void bindRow(int rowIndex, OrderRowData rowData) {
        Intrinsics.checkNotNullParameter(rowData, "rowData");
        super.bindRow(rowIndex, rowData);

        int paddingLeft;
        // A linked id of 0 means no link, so the icon is hidden and root padding is used. Both
        // branches set visibility and padding, so a holder bound again for another row keeps
        // nothing from the previous order.
        if (rowData.getOrderTO().getLinkedOrderId() == 0) {
            this.chainIcon.setVisibility(View.GONE);
            paddingLeft = (int) this.context.getResources().getDimension(R.dimen.orders_table_root_padding);
        } else {
            this.chainIcon.setVisibility(View.VISIBLE);
            paddingLeft = (int) this.context.getResources().getDimension(R.dimen.orders_table_child_padding);
        }

        // getDimension gives pixels as a float and the cast drops the fraction, so 24.75 becomes
        // 24; top, right and bottom padding are forced to 0.
        getItemContainer().setPadding(paddingLeft, 0, 0, 0);
    }
}
