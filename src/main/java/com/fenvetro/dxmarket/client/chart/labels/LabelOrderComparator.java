/*
 * Orders label candidates by slot, smallest first, with equal slots comparing as 0.
 */
package com.fenvetro.dxmarket.client.chart.labels;

import java.util.Comparator;

public class LabelOrderComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        LabelCandidate candidate1 = (LabelCandidate) o1;
        LabelCandidate candidate2 = (LabelCandidate) o2;
        return candidate1.getSlot() > candidate2.getSlot() ? 1 : candidate1.getSlot() < candidate2.getSlot() ? -1 : 0;
    }
}
