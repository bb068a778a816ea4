/*
 * Shows a list of OrderColumn items as checkable entries, with the preselected ones first and
 * checked. A subclass supplies every item, the preselected ones, the loading step and how the
 * loading state is shown. reload and refreshData rebuild the selection from these and pass it to
 * notifyParts. A ListNode event that arrives through onEvent replaces the stored selection with
 * the node's items and clears the loading flag that was set on initialize. getCheckedItems reads
 * whichever selection was stored last.
 */
package com.fenvetro.dxmarket.client.ui.column.setup;

import android.content.Context;

import com.fenvetro.dxmarket.client.ui.gauge.ListNode;
import com.fenvetro.dxmarket.client.ui.gauge.OrderColumn;
import com.fenvetro.dxmarket.client.ui.gauge.SearchSelection;
import com.fenvetro.dxmarket.client.ui.generic.event.DefaultEventVisitor;
import com.fenvetro.dxmarket.client.ui.generic.event.Event;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;
import com.fenvetro.dxmarket.client.ui.generic.screen2.DataScreen;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectableItemsScreen extends DataScreen {

	/**
	 * Set either by buildSelection or by a ListNode event and null until one of them runs, so
	 * getCheckedItems needs one of them to have run first.
	 */
	private List<SearchSelection> selection;

	public SelectableItemsScreen(Context context) {
		super(context);
	}

	@Override
	protected void onInitialize() {
		super.onInitialize();
		// Loading stays on from initialization until a ListNode event reaches selectionListener.
		setLoading(true);
	}

	protected abstract void loadItems();

	public void reload() {
		// loadItems runs before buildSelection reads getAllItems and getPreselectedItems, so
		// anything it sets synchronously shows up in the new selection.
		loadItems();
		notifyParts(buildSelection());
	}

	protected void setSelection(List<SearchSelection> selection) {
		this.selection = selection;
	}

	protected abstract void setLoading(boolean b);

	/**
	 * Takes the node's items as the selection, turns loading off and returns true to mark the
	 * event as handled.
	 */
	private final Visitor selectionListener = new DefaultEventVisitor() {
		@Override
		public boolean visit(ListNode node) {
			List<SearchSelection> items = node.getItems();
			setSelection(items);
			setLoading(false);
			return true;
		}
	};

	@Override
	public boolean onEvent(Event event) {
		// The selection listener gets the first chance; only when that visit returns false does
		// the superclass handle the event.
		return event.visitIssueDetails(selectionListener) || super.onEvent(event);
	}

	@Override
	protected void refreshData() {
		super.refreshData();
		notifyParts(buildSelection());
	}

	protected List<SearchSelection> getSelection() {
		return selection;
	}

	// Preselected items come first and checked, the remaining ones follow unchecked.
	protected List<SearchSelection> buildSelection() {
		List<OrderColumn> presetItems = getPreselectedItems();
		List<OrderColumn> data = getAllItems();
		// Presets are matched with contains, so equality decides duplicates; for all [A,B,C] and
		// presets [C] the result is [C checked, A, B, both unchecked]. A preset missing from
		// getAllItems still appears, checked.
		List<SearchSelection> preselection = new ArrayList<SearchSelection>(data.size());
		for (OrderColumn column : presetItems) {
			preselection.add(new SearchSelection(column, true));
		}
		for (OrderColumn column : data) {
			if (!presetItems.contains(column)) {
				preselection.add(new SearchSelection(column, false));
			}
		}
		setSelection(preselection);
		return preselection;
	}

	/**
	 * Keeps the column of each selected entry in selection order, so [C checked, A, B checked]
	 * gives [C, B]; with nothing checked the list is empty.
	 */
	protected List<OrderColumn> getCheckedItems() {

		List<OrderColumn> checkedItems = new ArrayList<OrderColumn>();
		List<SearchSelection> selection = getSelection();
		for (SearchSelection searchSelection : selection) {
			if (!searchSelection.isSelected()) {
				continue;
			}
			checkedItems.add(searchSelection.getResult());
		}
		return checkedItems;
	}

	protected abstract List<OrderColumn> getAllItems();

	protected abstract List<OrderColumn> getPreselectedItems();

}
