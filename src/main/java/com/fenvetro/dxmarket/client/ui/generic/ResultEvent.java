/*
 * Event carrying a result payload and the request code it answers; a Visitor receives it through
 * the visit overload for ResultEvent.
 */
package com.fenvetro.dxmarket.client.ui.generic;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

public class ResultEvent extends SourceEvent {

	private final Object payload;
	private final int code;

	public ResultEvent(Object source, Object resultData, int requestCode) {
		super(source);
		this.payload = resultData;
		this.code = requestCode;
	}

	public Object getPayload() {
		return payload;
	}

	@Override
	public boolean visitIssueDetails(final Visitor visitor) {
		return visitor.visit(this);
	}

	public int getCode() {
		return code;
	}
}
