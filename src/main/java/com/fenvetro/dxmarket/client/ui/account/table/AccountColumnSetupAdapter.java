/*
 * Adapts a sectioned list of column choices for a reorderable RecyclerView. Each row is a
 * SearchSelection bound to a ColumnSetupViewHolder inflated from the column setup list item
 * layout. Row ids come from each column's index, and stable ids are switched on in the constructor
 * so rows can be tracked across moves. Moves whose target is position 0 never reach the base
 * adapter.
 */
package com.fenvetro.dxmarket.client.ui.account.table;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.list.sections.SectionedItems;
import com.fenvetro.dxmarket.client.ui.generic.holder.BaseViewHolder2;
import com.fenvetro.dxmarket.client.ui.misc.recycler.modification.ModificationAdapter;
import com.fenvetro.dxmarket.client.ui.gauge.OrderColumn;
import com.fenvetro.dxmarket.client.ui.gauge.SearchSelection;
import com.fenvetro.dxmobile.global.R;

public final class AccountColumnSetupAdapter
        extends ModificationAdapter {
    @Override
    protected void bindItem(BaseViewHolder2 holder, int position) {
        SectionedItems listDataContainer = this.getList();
        holder.bind((Object) listDataContainer.getItems().get(position));
    }

    /**
     * The id is the index of the row's column, e.g. a column with index 7 gives id 7, so the list
     * relies on each index being distinct.
     */
    @Override
    public long getItemId(int position) {
        SectionedItems listDataContainer = this.getList();
        Object item = listDataContainer.getItems().get(position);
        OrderColumn column = ((SearchSelection) item).getResult();
        return (long) column.getIndex();
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // Nothing may be moved to the first position
        if (toPosition != 0) {
            // Only the target is checked, so a move that starts at position 0 is still passed to
            // the base adapter.
            super.onItemMoved(fromPosition, toPosition);
        }
    }

    public BaseViewHolder2<SearchSelection> createItemViewHolder(ViewGroup parent, int viewType) {
        View view = this.getInflater().inflate(R.layout.global_column_setup_list_item, parent, false);
        Context context = this.getContext();
        EventListener listener = this.getCallbacks();
        return new ColumnSetupViewHolder(context, view, listener);
    }

    /**
     * Every row gets the same holder type whatever viewType is passed in.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        return (RecyclerView.ViewHolder) createItemViewHolder(group, viewType);
    }

    public AccountColumnSetupAdapter(Context context, EventListener moveCompletedListener) {
        super(context, moveCompletedListener);
        // This matches getItemId above, which supplies the column index as each row's id.
        this.setHasStableIds(true);
    }
}
