/*
 * Sets up the edit list: a RecyclerView with a WatchlistAdapter, divider decoration driven by the
 * adapter, and an ItemTouchHelper whose ItemMoveCallback forwards moves to the adapter. Data
 * arrives through convertUpdate, which wraps a List in an ElementList, and bindData, which turns
 * that into sectioned Instrument items for the adapter. ViewHolderItem events raised when a row's
 * drag handle is touched are caught by a visitor that starts the drag on that row.
 */
package com.fenvetro.dxmarket.client.ui.quote.edit;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.dxmarket.res.R;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.DefaultEventVisitor;
import com.fenvetro.dxmarket.client.ui.generic.event.Event;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;
import com.fenvetro.dxmarket.client.ui.generic.list.sections.SimpleSectionedItems;
import com.fenvetro.dxmarket.client.ui.misc.LinearLayoutManager;
import com.fenvetro.dxmarket.client.ui.misc.divider.DividerCallbacks;
import com.fenvetro.dxmarket.client.ui.misc.divider.DividerDecoration;
import com.fenvetro.dxmarket.client.ui.misc.recycler.ItemMoveCallback;
import com.fenvetro.dxmarket.client.ui.misc.scroll.holder.ViewHolderItem;
import com.fenvetro.dxmarket.client.ui.watchlist.WatchlistPresenter;
import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.mobtr.api.ElementList;

import java.util.List;

public class EditWatchlistViewHolder extends BaseViewHolder {
    private final WatchlistAdapter adapter;
    private final ItemTouchHelper touchHelper;

    public EditWatchlistViewHolder(Context context, View rootView, EventListener listener,
            WatchlistPresenter watchlist) {
        super(context, rootView, listener);

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        adapter = new WatchlistAdapter(getContext(), this, watchlist);
        // False because the number of rows changes as the list is reloaded.
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // One object supplies divider size, offset and visibility, all worked out from the
        // adapter's items.
        DividerCallbacks dividers = new DividerCallbacks(getContext(), adapter);
        recyclerView.addItemDecoration(new DividerDecoration.Builder(getContext())
                .addSizeProvider(dividers)
                .addOffsetProvider(dividers)
                .addVisibilityProvider(dividers)
                .build());
        // The helper must be attached to this RecyclerView before startDrag, because it can only
        // drag holders of the view it is attached to.
        touchHelper = new ItemTouchHelper(new ItemMoveCallback(adapter));
        touchHelper.attachToRecyclerView(recyclerView);
    }

    public void bindWatchlist(ElementList watchlist) {
        adapter.setList(SimpleSectionedItems.create(watchlist, Instrument.class));
    }

    @Override
    public boolean onEvent(Event event) {
        // When the drag visitor handles the event, the parent's handling is skipped.
        return event.visitIssueDetails(dragListener) || super.onEvent(event);
    }

    private final Visitor dragListener = new DefaultEventVisitor() {
        @Override
        public boolean visit(ViewHolderItem hovered) {
            // The event carries the row holder itself, so the drag starts on the row whose handle
            // was pressed.
            touchHelper.startDrag(hovered.getHolder());
            return true;
        }
    };

    @Override
    protected Object convertUpdate(Object data) {
        return toWatchlist(data);
    }

    @Override
    public void bindData(Object data) {
        bindWatchlist((ElementList) data);
    }

    protected ElementList toWatchlist(Object data) {
        // Any non-List update becomes null; a List is wrapped without checking that its elements
        // are Instruments.
        return data instanceof List ? new ElementList((List) data) : null;
    }
}
