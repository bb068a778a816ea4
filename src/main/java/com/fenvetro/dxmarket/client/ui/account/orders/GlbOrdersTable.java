/*
 * Orders table view that specializes GlbTable to OrdersTable and adds only constructors.
 */
package com.fenvetro.dxmarket.client.ui.account.orders;

import android.content.Context;
import android.util.AttributeSet;

import com.fenvetro.dxmarket.client.ui.account.table.GlbTable;

public final class GlbOrdersTable extends GlbTable<OrdersTable> {
    public GlbOrdersTable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Two-argument constructor used for XML inflation; it passes a defStyle of 0.
     */
    public GlbOrdersTable(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
}
