/*
 * Orders ReportCategory objects by name using the names' own compareTo, breaking ties by ascending
 * id so that distinct categories with equal names never compare as equal.
 */
package com.fenvetro.dxmarket.client.comparator;

import com.fenvetro.dxmarket.model.reports.items.ReportCategory;

import java.util.Comparator;

public class NameThenIdComparator implements Comparator {

    @Override
    public int compare(Object left, Object right) {
        ReportCategory a = (ReportCategory) left;
        ReportCategory b = (ReportCategory) right;
        int cmp = a.getName().compareTo(b.getName());
        if (cmp == 0) {
            long aId = a.getId();
            long bId = b.getId();
            // For example, two categories named "FX" with ids 7 and 3 give 1, placing id 3 first.
            cmp = aId < bId ? -1 : (aId == bId ? 0 : 1);
        }
        return cmp;
    }
}
