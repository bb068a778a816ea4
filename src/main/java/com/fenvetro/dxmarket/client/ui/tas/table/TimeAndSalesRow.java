package com.fenvetro.dxmarket.client.ui.tas.table;

import com.fenvetro.dxmarket.api.tas.model.TimeAndSalesTO;
import com.fenvetro.dxmarket.client.ui.misc.table.RowBinder;

public final class TimeAndSalesRow extends RowBinder {
    private TimeAndSalesTO record;

    public final int getViewType() {
        // The view type is read from the record's own type on every call.
        return this.record.getType();
    }

    public final TimeAndSalesTO getRecord() {
        return this.record;
    }

    protected TimeAndSalesRow() {
        super(null, null);
    }
}
