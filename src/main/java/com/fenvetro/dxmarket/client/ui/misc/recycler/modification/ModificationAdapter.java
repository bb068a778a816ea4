/*
 * Recycler adapter that applies the drag moves it receives through ItemMoveListener to its backing
 * list by swapping the two positions. It then hands the reordered list to a ListChangeListener and
 * tells RecyclerView about the move. Until a listener is set, a no-op one is used, so onItemMoved
 * never has to check for null.
 */
package com.fenvetro.dxmarket.client.ui.misc.recycler.modification;

import android.content.Context;

import com.fenvetro.dxmarket.client.ui.generic.adapter.LegacyRecyclerAdapter;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.misc.recycler.ItemMoveListener;
import com.fenvetro.dxmarket.client.ui.misc.recycler.ListChangeListener;

import java.util.Collections;
import java.util.List;

/**
 * Adapter whose items can be reordered by moving them.
 *
 * @see LegacyRecyclerAdapter
 */
public abstract class ModificationAdapter<T> extends LegacyRecyclerAdapter<T> implements ItemMoveListener {
    private ListChangeListener<T> listChangeListener = createEmptyListener();

    public ModificationAdapter(Context context, EventListener listener) {
        super(context, listener);
    }

    private ListChangeListener<T> createEmptyListener() {
        return new ListChangeListener<T>() {
            @Override
            public void onListChanged(List<T> currentList) {
            }
        };
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // The backing list must be modifiable; swapping positions 2 and 3 of [a, b, c, d] gives
        // [a, b, d, c].
        Collections.swap(getList().getItems(), fromPosition, toPosition);
        listChangeListener.onListChanged(getList().getItems());
        // Notified after the data change, so the moved rows rebind from the swapped list.
        notifyItemMoved(fromPosition, toPosition);
    }

    public void setListChangeListener(ListChangeListener<T> listChangeListener) {
        // A null argument keeps the current listener.
        if (listChangeListener != null) {
            this.listChangeListener = listChangeListener;
        }
    }
}
