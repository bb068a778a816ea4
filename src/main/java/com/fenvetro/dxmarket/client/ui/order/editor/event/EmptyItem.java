/*
 * An event with only a source, no data, dispatched through the visitor's overload for this type.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.event;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

public class EmptyItem extends SourceEvent {

	public EmptyItem(Object source) {
		super(source);
	}

	@Override
	public boolean visitIssueDetails(Visitor v) {
		return v.visit(this);
	}

}
