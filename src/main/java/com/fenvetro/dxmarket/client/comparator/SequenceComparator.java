/*
 * Orders ReportsModel items by ascending sequence number, with id-based keys and matching
 * inherited from IdBasedKeyHandler.
 */
package com.fenvetro.dxmarket.client.comparator;

import com.fenvetro.dxmarket.model.reports.items.ReportsModel;

public class SequenceComparator extends IdBasedKeyHandler {
    @Override
    public int compare(Object left, Object right) {
        ReportsModel a = (ReportsModel) left;
        ReportsModel b = (ReportsModel) right;
        long aId = a.getSequence();
        long bId = b.getSequence();
        // Comparison instead of subtraction keeps the sign right even for sequences far apart.
        return aId < bId ? -1 : (aId == bId ? 0 : 1);
    }
}
