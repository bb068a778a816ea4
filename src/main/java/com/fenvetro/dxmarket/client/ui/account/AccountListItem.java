/*
 * Event carrying a list position and an enabled flag for an account row, handed to a Visitor by
 * double dispatch.
 */
package com.fenvetro.dxmarket.client.ui.account;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

public class AccountListItem extends SourceEvent {
	private final int position;
	private final boolean enabled;

	public AccountListItem(Object source, int position, boolean enabled) {
		super(source);
		this.position = position;
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public int getPosition() {
		return position;
	}

	/**
	 * Selects the visitor's overload for AccountListItem and returns its result.
	 */
	@Override
	public boolean visitIssueDetails(Visitor visitor) {
		return visitor.visit(this);
	}
}
