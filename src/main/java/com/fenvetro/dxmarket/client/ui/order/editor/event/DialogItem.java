/*
 * Carries a dialog fragment from its source so a listener can show it; visiting the event calls
 * the visitor's overload for this type.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.event;

import androidx.fragment.app.DialogFragment;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

public class DialogItem extends SourceEvent {

	private final DialogFragment dialog;
	
	public DialogItem(Object source, DialogFragment dialog) {
		super(source);
		this.dialog = dialog;
	}

	public DialogFragment getDialog() {
		return dialog;
	}

	/**
	 * Double dispatch: the visitor picks its handling by this concrete type and its result is
	 * passed back.
	 */
	@Override
	public boolean visitIssueDetails(Visitor v) {
		return v.visit(this);
	}

}
