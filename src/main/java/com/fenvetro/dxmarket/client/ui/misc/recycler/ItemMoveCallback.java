/*
 * ItemTouchHelper callback that lets the user long-press a row and drag it up or down, with
 * swiping turned off. Each move is reported to an ItemMoveListener as a pair of adapter positions.
 * Holders that implement DragAwareViewHolder are told when their drag starts and again when the
 * row is released and cleared.
 */
package com.fenvetro.dxmarket.client.ui.misc.recycler;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ItemMoveCallback extends ItemTouchHelper.Callback {

    private final ItemMoveListener moveListener;

    public ItemMoveCallback(ItemMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof DragAwareViewHolder) {
            ((DragAwareViewHolder) viewHolder).onDragEnded();
        }
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Up and down are the drag directions and there are no swipe directions, so rows only move
        // vertically.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning true tells ItemTouchHelper the move was applied, so the listener must already
        // have reordered the data.
        moveListener.onItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Swipe is off, so any non-idle state here is a drag; the holder hears of it before the
        // standard selection handling runs.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof DragAwareViewHolder) {
            ((DragAwareViewHolder) viewHolder).onDragStarted();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // do nothing, swipe is not enabled
    }
}
