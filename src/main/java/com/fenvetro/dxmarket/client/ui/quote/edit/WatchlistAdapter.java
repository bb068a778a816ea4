/*
 * Adapter for the edit-watchlist rows, creating each row through the application component and
 * binding it to the instrument at its position. Ids are stable and derived from each symbol.
 * Whenever its list change listener reports a new list, the watchlist filter is reset from that
 * list, so the filter follows the order shown.
 */
package com.fenvetro.dxmarket.client.ui.quote.edit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.dxmarket.res.R;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.holder.BaseViewHolder2;
import com.fenvetro.dxmarket.client.ui.misc.recycler.ItemMoveListener;
import com.fenvetro.dxmarket.client.ui.misc.recycler.ListChangeListener;
import com.fenvetro.dxmarket.client.ui.misc.recycler.modification.ModificationAdapter;
import com.fenvetro.dxmarket.client.ui.watchlist.WatchlistPresenter;
import com.fenvetro.dxmarket.model.Instrument;

import java.util.List;

public class WatchlistAdapter extends ModificationAdapter implements ItemMoveListener {
    private final WatchlistPresenter watchlist;

    public WatchlistAdapter(Context context, EventListener listener, WatchlistPresenter watchlist) {
        super(context, listener);
        this.watchlist = watchlist;
        // Stable ids come from getItemId below; two symbols with equal hash codes would share an
        // id.
        setHasStableIds(true);
        setListChangeListener(new ListChangeListener<Instrument>() {
            @Override
            public void onListChanged(List<Instrument> list) {
                // The filter is rebuilt from the whole reported list, not patched, so it takes
                // that list's order and contents.
                WatchlistAdapter.this.watchlist.getFilter().reset(list);
            }
        });
    }

    public BaseViewHolder2<Instrument> createItemHolder(ViewGroup parent, int viewType) {
        View view = getInflater().inflate(
                R.layout.edit_watchlist_item, parent, false);
        // The row holder comes from the application component, so the holder class used is decided
        // there rather than here.
        return getApplication().getComponent().createEditWatchlistItemHolder(getContext(), view, getCallbacks());
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void bindItem(BaseViewHolder2 holder, int position) {
        holder.bind(getList().getItems().get(position));
    }

    @Override
    public long getItemId(int position) {
        // The cast assumes every item in the list is an Instrument, which
        // SimpleSectionedItems.create is given as the element type.
        return ((Instrument) getList().getItems().get(position)).getSymbol().hashCode();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }
}
