package com.fenvetro.dxmarket.client.ui.tas.table;

import com.fenvetro.dxmarket.model.aggregation.trades.TimeAndSaleTO;
import com.fenvetro.dxmarket.client.ui.misc.table.RowBinder;

public final class TimeAndSalesRow extends RowBinder {
    private TimeAndSaleTO record;

    public final int getViewType() {
        // The view type is read from the record's own type on every call.
        return this.record.getType();
    }

    public final TimeAndSaleTO getRecord() {
        return this.record;
    }

    protected TimeAndSalesRow() {
        super(null, null);
    }
}
