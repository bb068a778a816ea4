/*
 * Carries an OrderEntryTypeTO from its source; visiting the event calls the visitor's overload for
 * this type, which can read it through getModel.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.event;

import com.fenvetro.dxmarket.agreement2.OrderEntryTypeTO;
import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

public class ModelItem extends SourceEvent {
	
	private final OrderEntryTypeTO model;
	
	public ModelItem(Object source, OrderEntryTypeTO model) {
		super(source);
		this.model = model;
	}
	
	public OrderEntryTypeTO getModel() {
		return model;
	}
	
	@Override
	public boolean visitIssueDetails(Visitor v) {
		return v.visit(this);
	}

}
