/*
 * Gives the horizontal filter list outer margins and even gaps by setting only the left offset of
 * the first item and the right offset of every item.
 */
package com.fenvetro.dxmarket.client.ui.search.filters;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

// Uses the edge spacing before the first and after the last item, the item spacing between items.
public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int edgeSpacing;
    private final int itemSpacing;

    public SpacingItemDecoration(int itemSpacing, int edgeSpacing) {
        this.itemSpacing = itemSpacing;
        this.edgeSpacing = edgeSpacing;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        // Example with edge 16 and item 8: of three items, position 0 gets left 16 and right 8,
        // position 1 gets right 8, and position 2 gets right 16. A single item gets 16 on both
        // sides, because it is both first and last.
        int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
        if (childAdapterPosition == 0) {
            rect.left = this.edgeSpacing;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        rect.right = childAdapterPosition == adapter.getItemCount() - 1 ? this.edgeSpacing : this.itemSpacing;
    }
}
