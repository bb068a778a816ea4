/*
 * An item-action event for picking an indicator from a generic list, carrying the indicator, its
 * list position and a tag. The tag starts null and is filled in later through TagHolder.
 * visitIssueDetails dispatches to the Visitor overload for this type.
 */
package com.fenvetro.dxmarket.client.ui.quote.study.event;

import androidx.annotation.NonNull;

import com.fenvetro.dxmarket.client.chart.indicator.IndicatorItem;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;
import com.fenvetro.dxmarket.client.ui.generic.list.GenericListView;

public final class ListItemSelectEvent extends GenericListView.ItemAction<IndicatorItem> implements TagHolder {
	/**
	 * Stored as given, with no range check against the list.
	 */
	private final int position;
	private Object tag;


	public ListItemSelectEvent(Object source, @NonNull IndicatorItem item, int position) {
		super(source, item);
		this.position = position;
	}

	/**
	 * @return the position
	 */
	public int getPosition() {
		return position;
	}

	@Override
	public Object getTag() {
		return tag;
	}

	/**
	 * @param tag the tag to set
	 */
	@Override
	public void setTag(Object tag) {
		this.tag = tag;
	}

	@Override
	public boolean visitIssueDetails(Visitor processor) {
		return processor.visit(this);
	}
}
