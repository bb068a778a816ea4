/*
 * A table row binder that also carries the Position it was built for, so code holding the row can
 * get back to that position.
 */
package com.fenvetro.dxmarket.client.ui.account.portfolio.table;

import com.fenvetro.dxmarket.client.ui.gauge.OrderColumn;
import com.fenvetro.dxmarket.client.ui.details.summary.OrderInfoSource;
import com.fenvetro.dxmarket.client.ui.misc.table.RowBinder;
import com.fenvetro.dxmarket.position.Position;

import java.util.List;

public final class PositionRow extends RowBinder {

    private final Position position;

    public PositionRow(List<? extends OrderColumn> data, OrderInfoSource supplier, Position position) {
        // The raw cast drops the wildcard so the column list can be passed to the RowBinder
        // constructor.
        super((List) data, supplier);
        this.position = position;
    }

    public final Position getPosition() {
        return position;
    }
}
