/*
 * Holds one SignUpTO built by the registration form. The constructor and getter are
 * package-private, so only this package can create the event or read its data. visitIssueDetails
 * routes it to the matching Visitor overload.
 */
package com.fenvetro.dxmarket.client.ui.auth.signup;

import com.fenvetro.dxmarket.signup.SignUpTO;
import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

/**
 * Carries the sign-up data entered on the preview registration screen.
 */
public class RegistrationEvent extends SourceEvent
{
	private final SignUpTO registration;

	RegistrationEvent(Object source, SignUpTO registration) {
		super(source);
		this.registration = registration;
	}

	SignUpTO getRegistration() {
		return registration;
	}

	@Override
	public boolean visitIssueDetails(Visitor visitor)
	{
		return visitor.visit(this);
	}

}
