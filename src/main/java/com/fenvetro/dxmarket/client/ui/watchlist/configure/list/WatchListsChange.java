/*
 * Carries a batch of list positions, the kind of change applied to them and a skipConfirmation
 * flag. WatchListsConfigurationAdapter.onChange reads the items as Integer positions and drops
 * batches whose flag differs from its own.
 */
package com.fenvetro.dxmarket.client.ui.watchlist.configure.list;

import java.util.List;

public class WatchListsChange {

	public enum ChangeType {
		ADD, REMOVE, CHANGE
	}

	private final ChangeType type;
	private final boolean skipConfirmation;
	private final List items;

	public WatchListsChange(List items, ChangeType type, boolean skipConfirmation) {
		this.items = items;
		this.type = type;
		this.skipConfirmation = skipConfirmation;
	}

	public boolean isSkipConfirmation() {
		return skipConfirmation;
	}

	public List getItems() {
		return items;
	}

	public ChangeType getType() {
		return type;
	}
}
