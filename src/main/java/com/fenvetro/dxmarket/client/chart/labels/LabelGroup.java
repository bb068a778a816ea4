/*
 * Collects candidates that the layout has judged close enough to draw as one label, keeping the
 * slot of the first and of the most recently added member plus a flag.
 */
package com.fenvetro.dxmarket.client.chart.labels;

import com.fenvetro.mobtr.collections.ObjectArrayList;

public class LabelGroup {
    private final int firstSlot;
    private int lastSlot;
    private final ObjectArrayList members;
    private boolean flagged;

    public LabelGroup(LabelCandidate order) {
        firstSlot = order.getSlot();
        lastSlot = firstSlot;
        this.members = new ObjectArrayList();
        this.members.add(order);
    }

    public int getFirstSlot() {
        return firstSlot;
    }

    public void addCandidate(LabelCandidate order) {
        // lastSlot is simply overwritten, so it holds the largest slot only when candidates arrive
        // in ascending slot order, as GreedyLabelLayout supplies them.
        this.lastSlot = order.getSlot();
        members.append(order);
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public int getLastSlot() {
        return lastSlot;
    }

    public ObjectArrayList /*<? extends LabelCandidate>*/ getMembers() {
        return members;
    }

    public boolean isFlagged() {
        return flagged;
    }
}
