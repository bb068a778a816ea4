/*
 * Immutable event carrying the address, city and session TTL text from the account form, each null
 * when its part of the form is hidden. visitIssueDetails hands the event to the visitor's
 * SaveAccountDetailsAction overload, which AccountSettingsScreen handles.
 */
package com.fenvetro.dxmarket.client.ui.settings.account;

import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

public class SaveAccountDetailsAction extends SourceEvent {

    private final String address;
    private final String city;
    private final String sessionTtl;

    SaveAccountDetailsAction(Object source, final String address, final String city, final String sessionTtl) {
        super(source);
        this.address = address;
        this.city = city;
        this.sessionTtl = sessionTtl;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public boolean visitIssueDetails(final Visitor v) {
        return v.visit(this);
    }

    public String getCity() {
        return city;
    }

    public String getSessionTtl() {
        return sessionTtl;
    }
}
