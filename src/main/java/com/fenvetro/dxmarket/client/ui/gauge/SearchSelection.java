/*
 * Pairs a fixed OrderColumn result with a selection flag that can be changed later through
 * setSelected.
 */
package com.fenvetro.dxmarket.client.ui.gauge;

public class SearchSelection {

    private final OrderColumn result;
    private boolean selected;

    public SearchSelection(OrderColumn result, boolean selected) {
        this.result = result;
        this.selected = selected;
    }

    public OrderColumn getResult() {
        return result;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
