/*
 * Feeds SearchItem rows to a RecyclerView. Items with an instrument use view type 0 and the
 * default layout, and recent queries use type 1 and the recent layout. Both types are bound by
 * SearchItemViewHolder unless createViewHolder is overridden. The item list is owned here and
 * replaced whole by updateItems.
 */
package com.fenvetro.dxmarket.client.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.dxmarket.resources.R;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.holder.BaseViewHolder2;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class SearchListAdapter extends RecyclerView.Adapter {

    protected final Context context;
    /**
     * Filled only through updateItems, which copies the caller's elements in, so later changes to
     * the caller's list do not reach the adapter.
     */
    protected final List<SearchItem> items;
    protected final EventListener callback;
    protected final LayoutInflater inflater;
    protected ValueFormatter formatter;

    public SearchListAdapter(Context context, EventListener callback, ValueFormatter formatter) {
        this.context = context;
        this.formatter = formatter;
        this.items = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
        this.callback = callback;
    }

    /**
     * Subclasses can override this to return another holder, and it receives the inflated layout
     * for either view type.
     */
    protected BaseViewHolder2 createViewHolder(Context context, View itemLayout, EventListener callback) {
        return new SearchItemViewHolder(context, itemLayout, callback, formatter);
    }

    public int getDefaultLayoutId() {
        return R.layout.searchItemLayout;
    }

    public BaseViewHolder2 inflateHolder(ViewGroup container, int viewType) {
        // Any view type other than 1 falls back to the default layout.
        int id = 1 == viewType ? getRecentLayoutId() : getDefaultLayoutId();

        try {
            View itemLayout = inflater.inflate(id, container, false);
            return createViewHolder(context, itemLayout, callback);
        } catch (Exception ex) {
            // Any failure while inflating or building the holder is rethrown with the layout's
            // resource name in the message.
            throw new RuntimeException("Failed to inflate: " + this.context.getResources().getResourceName(id));
        }
    }

    public void bindHolder(BaseViewHolder2 holder, int position) {
        holder.bind(items.get(position));
    }

    public void updateItems(List<SearchItem> newItems) {
        items.clear();
        items.addAll(newItems);
        // Redraws every row, since no item-level change is computed.
        notifyDataSetChanged();
    }

    protected int getRecentLayoutId() {
        return R.layout.searchRecentItemLayout;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // Instruments use view type 0, recent queries view type 1
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getInstrument() != null ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from inflateHolder.
        bindHolder((BaseViewHolder2) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

}
