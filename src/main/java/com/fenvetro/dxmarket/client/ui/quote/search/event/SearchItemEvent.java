/*
 * A list item action carrying the Instrument picked from search results; visit(this) passes it to
 * the Visitor overload matching this type.
 */
package com.fenvetro.dxmarket.client.ui.quote.search.event;

import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;
import com.fenvetro.dxmarket.client.ui.generic.list.GenericListView;
import com.fenvetro.dxmarket.model.Instrument;

public class SearchItemEvent extends GenericListView.ItemAction<Instrument> {
	public SearchItemEvent(Object source, Instrument target) {
		super(source, target);
	}

	@Override
	public boolean visitIssueDetails(Visitor visitor) {
		return visitor.visit(this);
	}
}
