/*
 * A plain tagged event whose only data is its source and a tag that starts null until set through
 * TagHolder. Its own Visitor overload keeps it apart from the other tagged events.
 */
package com.fenvetro.dxmarket.client.ui.quote.study.event;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

public final class TaggedSourceEvent extends SourceEvent implements TagHolder {
	private Object tag;

	public TaggedSourceEvent(Object source) {
		super(source);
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
