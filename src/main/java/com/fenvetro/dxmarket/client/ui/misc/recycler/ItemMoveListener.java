package com.fenvetro.dxmarket.client.ui.misc.recycler;

/**
 * Receives adapter positions of an item dragged from one place to another.
 */
public interface ItemMoveListener {

    /**
     * Called when an item is moved.
     *
     * @param fromPosition position the item is moved from
     * @param toPosition   position the item is moved to
     */
    void onItemMoved(int fromPosition, int toPosition);
}
