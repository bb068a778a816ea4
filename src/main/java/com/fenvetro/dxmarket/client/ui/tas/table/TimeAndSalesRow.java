/*
 * A table row that passes its column list and info source to RowBinder and keeps the
 * time-and-sales record it shows.
 */
package com.fenvetro.dxmarket.client.ui.tas.table;

import com.fenvetro.dxmarket.model.aggregation.trades.TimeAndSaleTO;
import com.fenvetro.dxmarket.client.ui.details.summary.OrderInfoSource;
import com.fenvetro.dxmarket.client.ui.gauge.OrderColumn;
import com.fenvetro.dxmarket.client.ui.misc.table.RowBinder;

import java.util.List;

public final class TimeAndSalesRow extends RowBinder {
    private TimeAndSaleTO record;

    /**
     * The view type comes from the record, so the record must be non-null when this is called.
     */
    public final int getViewType() {
        return this.record.getType();
    }

    public final TimeAndSaleTO getRecord() {
        return this.record;
    }

    protected TimeAndSalesRow(List<? extends OrderColumn> data, OrderInfoSource supplier, TimeAndSaleTO record) {
        super((List) data, supplier);
        this.record = record;
    }
}
