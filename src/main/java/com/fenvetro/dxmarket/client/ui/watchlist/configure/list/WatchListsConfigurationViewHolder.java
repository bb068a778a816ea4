/*
 * Holder for a section that wraps a ContainerView of watchlist rows. It installs the given adapter
 * and forwards WatchListsChange data and marker payloads to it.
 */
package com.fenvetro.dxmarket.client.ui.watchlist.configure.list;

import android.content.Context;
import android.view.View;

import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.misc.ContainerView;

public class WatchListsConfigurationViewHolder extends BaseViewHolder {

	/**
	 * Marker payloads matched by identity in toChange: RELOAD_PAYLOAD refreshes every row's icon,
	 * and CLOSE_EDITORS_PAYLOAD dismisses open delete dialogs.
	 */
	public static final Object RELOAD_PAYLOAD = new Object();
	public static final Object CLOSE_EDITORS_PAYLOAD = new Object();

	private ContainerView container;

	public WatchListsConfigurationViewHolder(Context context, View itemView, EventListener eventListener, int containerId, WatchListsConfigurationAdapter adapter) {
		super(context, itemView, eventListener);
		container = (ContainerView) itemView.findViewById(containerId);
		container.setAdapter(adapter);
	}

	/**
	 * Dismisses each row's open delete confirmation dialog, if any.
	 */
	private void closeEditors() {
		for (Object holder : container.getAdapter().getViewHolders()) {
			if (holder instanceof WatchListsConfigurationListItemViewHolder) {
				((WatchListsConfigurationListItemViewHolder) holder).dismissDialog();
			}
		}
	}

	public void applyChange(WatchListsChange change) {
		((WatchListsConfigurationAdapter) container.getAdapter()).onChange(change);
	}

	@Override protected Object convertUpdate(Object update) {
		return toChange(update);
	}

	@Override public void bindData(Object data) {
		applyChange((WatchListsChange) data);
	}

	/**
	 * A WatchListsChange is returned as is; marker payloads are acted on here and return null, as
	 * does any other object.
	 */
	protected WatchListsChange toChange(Object update) {
		if (update instanceof WatchListsChange) {
			return (WatchListsChange) update;
		} else if (RELOAD_PAYLOAD.equals(update)) {
			((WatchListsConfigurationAdapter) container.getAdapter()).refreshAll();
		} else if (CLOSE_EDITORS_PAYLOAD.equals(update)) {
			closeEditors();
		}

		return null;
	}
}
