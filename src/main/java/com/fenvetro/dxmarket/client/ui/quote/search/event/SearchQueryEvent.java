package com.fenvetro.dxmarket.client.ui.quote.search.event;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

/**
 * Holds information about event of the search string being typed.
 */
public class SearchQueryEvent extends SourceEvent {
	
	private final String query;

	public SearchQueryEvent(Object source, String query) {
		super(source);
		// The query must not be null. For example, "  abc " is stored as "abc".
		this.query = query.trim(); // shall not have any whitespaces left or right of the query
	}

	public String getQuery() {
		return query;
	}

	/**
	 * Double dispatch to the visitor's SearchQueryEvent overload.
	 */
	@Override
	public boolean visitIssueDetails(Visitor visitor) {
		return visitor.visit(this);
	}
}
