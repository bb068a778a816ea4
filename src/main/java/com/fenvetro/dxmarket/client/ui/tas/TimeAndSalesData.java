/*
 * Pairs a list of time-and-sales records with an isFullRefresh flag, and its equality and hashing
 * depend on both. The second constructor is the Kotlin default-argument entry point and forwards
 * to the first.
 */
package com.fenvetro.dxmarket.client.ui.tas;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.model.aggregation.trades.TimeAndSaleTO;

import java.util.List;

public final class TimeAndSalesData {
    private final List<TimeAndSaleTO> items;
    private final boolean isFullRefresh;

    public TimeAndSalesData(List<? extends TimeAndSaleTO> newItems, boolean isFullRefresh) {
        Intrinsics.checkNotNullParameter(newItems, "newItems");
        // The caller's list reference is kept as is; the cast only narrows the wildcard element
        // type for the field.
        this.items = (List<TimeAndSaleTO>) newItems;
        this.isFullRefresh = isFullRefresh;
    }

    // isFullRefresh defaults to false when bit 2 of the mask is set
    public TimeAndSalesData(List newItems, boolean isFullRefresh, int mask, DefaultConstructorMarker marker) {
        // Only bit 2 is tested, so mask 0 keeps the passed flag and a mask of 3 behaves like 2.
        this(newItems, (mask & 2) != 0 ? false : isFullRefresh);
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof TimeAndSalesData) {
                TimeAndSalesData timeAndSalesData = (TimeAndSalesData) o;
                if (Intrinsics.areEqual(this.items, timeAndSalesData.items)) {
                    if (this.isFullRefresh == timeAndSalesData.isFullRefresh) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        List<TimeAndSaleTO> list = this.items;
        // List hash times 31, plus 1 for a full refresh or 0 otherwise; e.g. a list hash of 5 with
        // true gives 5*31+1 = 156.
        int result = (list != null ? list.hashCode() : 0) * 31;
        boolean fullRefresh = this.isFullRefresh;
        if (fullRefresh) {
            fullRefresh = true;
        }
        return result + (fullRefresh ? 1 : 0);
    }

    @Override
    public String toString() {
        return "TimeAndSalesData(newItems=" + this.items + ", isFullRefresh=" + this.isFullRefresh + ")";
    }
}
