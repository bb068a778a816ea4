/*
 * Orders ReportsModel items by creation time, oldest first, and inherits id-based keys and
 * matching from IdBasedKeyHandler.
 */
package com.fenvetro.dxmarket.client.comparator;

import com.fenvetro.dxmarket.model.reports.items.ReportsModel;

public class CreatedTimeComparator extends IdBasedKeyHandler {
    @Override
    public int compare(Object left, Object right) {
        ReportsModel a = (ReportsModel) left;
        ReportsModel b = (ReportsModel) right;
        long timeA = a.getCreatedTime();
        long timeB = b.getCreatedTime();
        // Comparison rather than subtraction keeps the sign correct for any two long times.
        return (timeA < timeB) ? -1 : ((timeA == timeB) ? 0 : 1);
    }
}
