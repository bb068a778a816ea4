/*
 * Carries a SettingsProvider chosen after construction; visiting the event calls the visitor's
 * overload for this type.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.event;

import com.fenvetro.dxmarket.client.symbol.settings.SettingsProvider;
import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

public class SelectionItem extends SourceEvent {
	
	/**
	 * Mutable and not set by the constructor, so it reads null until setSelection is called.
	 */
	private SettingsProvider selection;
	
	public SelectionItem(Object source) {
		super(source);
	}
	
	public SettingsProvider getSelection() {
		return selection;
	}
	
	public void setSelection(SettingsProvider selection) {
		this.selection = selection;
	}
	
	@Override
	public boolean visitIssueDetails(Visitor v) {
		return v.visit(this);
	}

}
