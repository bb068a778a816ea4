/*
 * Adapter for one container of watchlist rows, bound to one skipConfirmation value, that creates a
 * WatchListsConfigurationListItemViewHolder per row. It applies WatchListsChange batches by
 * reading current rows from WatchlistController.getWatchlists with that same flag. refreshAll
 * pushes REFRESH_PAYLOAD to every existing holder so each re-evaluates its icon without rebinding.
 */
package com.fenvetro.dxmarket.client.ui.watchlist.configure.list;

import android.content.Context;
import android.view.ViewGroup;

import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.misc.ContainerView;
import com.fenvetro.dxmarket.client.watchlist.view.WatchlistController;
import com.fenvetro.dxmarket.watchlist.WatchlistTO;

import java.util.List;

public class WatchListsConfigurationAdapter extends ContainerView.ContainerAdapter<WatchlistTO> {

	private final int itemLayout;
	private final boolean skipConfirmation;
	private final boolean readOnly;
	private final WatchlistController dataSource;

	public WatchListsConfigurationAdapter(EventListener eventListener, WatchlistController dataSource, boolean skipConfirmation, int layout, boolean readOnly) {
		super(eventListener);
		this.dataSource = dataSource;
		this.skipConfirmation = skipConfirmation;
		itemLayout = layout;
		this.readOnly = readOnly;
	}

	@Override protected BaseViewHolder<WatchlistTO> createViewHolder(Context context, EventListener eventListener, ViewGroup parent) {
		return new WatchListsConfigurationListItemViewHolder(context, parent, eventListener, skipConfirmation, readOnly);
	}

	@Override protected void bindViewHolder(BaseViewHolder<WatchlistTO> holder, WatchlistTO data) {
		holder.bindData(data);
	}

	/**
	 * Drops changes meant for the other flag value. Positions are applied one at a time in list
	 * order, so each must be valid after the ones before it have been applied.
	 */
	public void onChange(WatchListsChange change) {
		if (skipConfirmation != change.isSkipConfirmation()) {
			return;
		}

		@SuppressWarnings("unchecked")
		List<Integer> items = change.getItems();
		switch (change.getType()) {
			case CHANGE:
				for (Integer item : items) {
					setItem(item, (WatchlistTO) dataSource.getWatchlists(skipConfirmation).get(item));
				}
				break;
			case ADD:
				for (Integer item : items) {
					// Opens an empty slot at the position first, then fills it from the data
					// source.
					insertItem(item);
					setItem(item, (WatchlistTO) dataSource.getWatchlists(skipConfirmation).get(item));
				}
				break;
			// REMOVE is the only type that reaches this branch.
			default:
				for (Integer item : items) {
					removeItem(item);
				}
				break;
		}
	}

	@Override protected int getItemLayout(int position) {
		return itemLayout;
	}

	public void refreshAll() {
		List<BaseViewHolder<WatchlistTO>> viewHolders = getViewHolders();
		for (int i = 0; i < viewHolders.size(); i++) {
			viewHolders.get(i).applyUpdate(WatchListsConfigurationListItemViewHolder.REFRESH_PAYLOAD);
		}
	}
}
