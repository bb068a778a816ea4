/*
 * Supplies column setup rows to a RecyclerView and reorders them when they are dragged. Rows are
 * inflated and bound as ColumnSetupViewHolder, and item ids are the column's index, so
 * RecyclerView can track rows across moves. Moves go to the ModificationAdapter base, except those
 * that target index 0.
 */
package com.fenvetro.dxmarket.client.ui.feed.watchlist.columns.setup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.holder.BaseViewHolder2;
import com.fenvetro.dxmarket.client.ui.misc.recycler.ItemMoveListener;
import com.fenvetro.dxmarket.client.ui.misc.recycler.modification.ModificationAdapter;
import com.fenvetro.dxmarket.client.ui.gauge.SearchSelection;
import com.fenvetro.dxmobile.global.R;

public final class ColumnsSetupAdapter extends ModificationAdapter implements ItemMoveListener {
    public ColumnsSetupAdapter(Context context, EventListener moveCompletedListener) {
        super(context, moveCompletedListener);
        setHasStableIds(true);
    }

    public BaseViewHolder2<SearchSelection> createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = getInflater().inflate(R.layout.global_column_setup_list_item, parent, false);
        return new ColumnSetupViewHolder(getContext(), view, getCallbacks());

    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // A drag dropped on index 0 returns before the base class reorders anything, so the list
        // keeps its first entry.
        if (0 == toPosition) {
            //nothing can be moved to the first position
            return;
        }
        super.onItemMoved(fromPosition, toPosition);
    }

    @Override
    public long getItemId(int position) {
        // Because of setHasStableIds(true), these ids must stay unique per column and unchanged
        // across moves.
        return ((SearchSelection) getList().getItems().get(position)).getResult().getIndex();
    }

    @Override
    protected void bindItem(BaseViewHolder2 holder, int i) {
        holder.bind(getList().getItems().get(i));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        return createHolder(group, viewType);
    }
}
