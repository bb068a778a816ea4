/*
 * Carries an ErrorInfo from its source; visiting the event calls the visitor's overload for this
 * type, which can read it through getModel.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.event;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;
import com.fenvetro.dxmarket.model.ErrorInfo;

public class FrameItem extends SourceEvent {
	
	private final ErrorInfo model;
	
	public FrameItem(Object source, ErrorInfo model) {
		super(source);
		this.model = model;
	}
	
	public ErrorInfo getModel() {
		return model;
	}
	
	@Override
	public boolean visitIssueDetails(Visitor v) {
		return v.visit(this);
	}

}
