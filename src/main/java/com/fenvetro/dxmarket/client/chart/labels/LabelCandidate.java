/*
 * Holds one label item together with its pixel x (position), its vertical slot and an extra span
 * value, all fixed at construction.
 */
package com.fenvetro.dxmarket.client.chart.labels;

public class LabelCandidate {
    private final int slot;
    private final int position;

    /**
     * Both bounds start at Integer.MAX_VALUE, and nothing in this class changes them.
     */
    private int leftBound = Integer.MAX_VALUE;
    private int rightBound = Integer.MAX_VALUE;
    private final LabelItem item;
    private final int span;

    public LabelCandidate(LabelItem item, int position, int slot, int span) {
        this.item = item;
        this.position = position;
        this.slot = slot;
        this.span = span;
    }

    public int getSlot() {
        return slot;
    }

    public int getPosition() {
        return position;
    }

    public int getLeftBound() {
        return leftBound;
    }

    public int getRightBound() {
        return rightBound;
    }

    public LabelItem getItem() {
        return item;
    }

    @Override
    public String toString() {
        return getItem() + " @ (" + position + " ; " + slot + ")";
    }

}
