/*
 * Supplies BroadcastItem rows to a RecyclerView, inflating the broadcast list item layout and
 * giving each BroadcastViewHolder the shared view model for play, pause and details actions.
 */
package com.fenvetro.dxmarket.client.ui.radio.broadcast2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.dxmarket.client.ui.generic.adapter.BaseRecyclerAdapter;
import com.fenvetro.dxmarket.client.ui.generic.holder.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.radio.player.BroadcastsViewModel2;
import com.fenvetro.dxmobile.global.R;

public final class BroadcastListAdapter extends BaseRecyclerAdapter<BroadcastItem> {

    private final BroadcastsViewModel2 viewModel;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // createItemViewHolder returns a BroadcastViewHolder, which this cast relies on being a
        // RecyclerView.ViewHolder.
        return (RecyclerView.ViewHolder) createItemViewHolder(parent, viewType);
    }

    public BaseViewHolder<BroadcastItem> createItemViewHolder(ViewGroup parent, int viewType) {
        View view = getInflater().inflate(R.layout.list_item_broadcast, parent, false);
        return new BroadcastViewHolder(view, this.viewModel);
    }

    public BroadcastListAdapter(Context context, BroadcastsViewModel2 viewModel) {
        super(context);
        this.viewModel = viewModel;
        // Turning on stable ids lets RecyclerView match rows across data changes by getItemId. Two
        // items with the same broadcast id would therefore be treated as the same row.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        // The int broadcast id widened to long; for example id 42 becomes 42L.
        return ((long) getItem(position).getId());
    }
}
