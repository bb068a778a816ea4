/*
 * Shows the watchlist instruments in an orderable RecyclerView whose rows can be dragged to
 * reorder them. The constructor wires a WatchlistAdapter, a linear layout and an ItemTouchHelper
 * driven by ItemMoveCallback. Later, bindData or setItems pass an ElementList to the adapter as
 * sectioned Instrument items. Events arrive at onEvent, where a ViewHolderItem starts a drag on
 * the row holder it carries.
 */
package com.fenvetro.dxmarket.client.ui.feed.watchlist.edit;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.DefaultEventVisitor;
import com.fenvetro.dxmarket.client.ui.generic.event.Event;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;
import com.fenvetro.dxmarket.client.ui.generic.list.sections.SectionedItems;
import com.fenvetro.dxmarket.client.ui.generic.list.sections.SimpleSectionedItems;
import com.fenvetro.dxmarket.client.ui.misc.LinearLayoutManager;
import com.fenvetro.dxmarket.client.ui.misc.recycler.ItemMoveCallback;
import com.fenvetro.dxmarket.client.ui.misc.recycler.ItemMoveListener;
import com.fenvetro.dxmarket.client.ui.misc.scroll.holder.ViewHolderItem;
import com.fenvetro.dxmarket.client.ui.quote.edit.WatchlistAdapter;
import com.fenvetro.dxmarket.client.ui.watchlist.WatchlistPresenter;
import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmobile.global.R;
import com.fenvetro.mobtr.api.ElementList;

import java.util.List;

/**
 * Edit Watchlist part in case of orderable mode.
 */
public final class GlbEditWatchlistViewHolder
		extends BaseViewHolder {

	private final WatchlistAdapter adapter;
	/**
	 * Assigned only in the RecyclerView branch of the constructor, and the other branches throw,
	 * so every constructed holder has one before dragListener can use it.
	 */
	private ItemTouchHelper itemTouchHelper;

	/**
	 * Initialised before the constructor body runs, which works because it reads itemTouchHelper
	 * only when an event is visited.
	 */
	private final DefaultEventVisitor dragListener = new DefaultEventVisitor() {
		
		@Override
		public boolean visit(ViewHolderItem event) {
			itemTouchHelper.startDrag(event.getHolder());
			return true;
		}

	};

	public GlbEditWatchlistViewHolder(Context context, View view, EventListener performer, WatchlistPresenter watchlist) {
		super(context, view, performer);
		adapter = new WatchlistAdapter(getContext(), this, watchlist);
		View foundId = view.findViewById(R.id.orderableView);
		if (foundId instanceof RecyclerView) {
			RecyclerView derivativesList = (RecyclerView) foundId;
			derivativesList.setAdapter(adapter);
			derivativesList.setLayoutManager(new LinearLayoutManager(getContext()));

			// The adapter is cast to ItemMoveListener so the callback can report moves back to it;
			// construction fails with a ClassCastException if the adapter does not implement that
			// interface.
			ItemTouchHelper.Callback callback = new ItemMoveCallback((ItemMoveListener) adapter);
			itemTouchHelper = new ItemTouchHelper(callback);
			itemTouchHelper.attachToRecyclerView(derivativesList);
		} else if (foundId == null) {
			throw new RuntimeException("View not found! " + view.getContext().getResources().getResourceName(R.id.orderableView));
		} else {
			throw new RuntimeException("Wrong id. Found: " + foundId.getClass().getCanonicalName());
		}
	}

	public void setItems(ElementList items) {
		// Items are wrapped as SimpleSectionedItems typed to Instrument before the adapter
		// receives them.
		adapter.setList((SectionedItems) SimpleSectionedItems.create(items, Instrument.class));
	}

	@Override
	public boolean onEvent(Event event) {
		// The drag visitor gets the first chance at the event, and the base class handles it only
		// when visitIssueDetails returns false.
		return event.visitIssueDetails((Visitor) dragListener) || super.onEvent(event);
	}

	@Override
	public Object convertUpdate(Object object) {
		return toItemList(object);
	}

	@Override
	public void bindData(Object item) {
		setItems((ElementList) item);
	}

	/**
	 * Wraps a List in a new ElementList; any other object, including null, yields null.
	 */
	protected ElementList toItemList(Object object) {
		ElementList result = null;
		if (object instanceof List) {
			List objectList = (List) object;
			result = new ElementList(objectList);
		}
		return result;
	}

}
