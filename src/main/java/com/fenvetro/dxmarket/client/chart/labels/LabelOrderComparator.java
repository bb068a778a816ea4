package com.fenvetro.dxmarket.client.chart.labels;

import java.util.Comparator;

public class LabelOrderComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        LabelCandidate order1 = (LabelCandidate) o1;
        LabelCandidate order2 = (LabelCandidate) o2;
        // Sorts by ascending slot. Equal slots compare as 0, so Arrays.sort keeps their source
        // order.
        return order1.getSlot() > order2.getSlot() ? 1 : order1.getSlot() < order2.getSlot() ? -1 : 0;
    }
}
