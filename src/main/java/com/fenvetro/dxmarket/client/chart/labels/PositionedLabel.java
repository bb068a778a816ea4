/*
 * Label candidate that also carries a mutable row and a selected flag for drawing.
 */
package com.fenvetro.dxmarket.client.chart.labels;

public class PositionedLabel extends LabelCandidate {
    private int row;
    private boolean selected;
    private int slot;

    /**
     * The constructor's row argument is passed to the superclass as span; the row field itself
     * starts at 0 and changes only through setRow.
     */
    public PositionedLabel(LabelItem item, int position, int slot, int row) {
        super(item, position, slot, row);
        this.slot = slot;
    }

    @Override
    public int getSlot() {
        return slot;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public boolean isSelected() {
        return selected;
    }

    public int getRow() {
        return row;
    }
}
