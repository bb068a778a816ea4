/*
 * Carries login credentials and an agreements list from a source. visitIssueDetails passes the
 * event to the Visitor overload for this exact type and returns that overload's boolean, so each
 * visitor decides by type what to do with it.
 */
package com.fenvetro.dxmarket.client.ui.auth.event;

import com.fenvetro.dxmarket.auth.CredentialsTO;
import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;
import com.fenvetro.mobtr.api.ElementList;

public class AuthDataEvent extends SourceEvent {
    private final CredentialsTO data;
    private final ElementList agreements;

    public AuthDataEvent(Object source, CredentialsTO data, ElementList agreements) {
        super(source);
        this.data = data;
        this.agreements = agreements;
    }

    public CredentialsTO getData() {
        return data;
    }

    @Override
    public boolean visitIssueDetails(Visitor visitor) {
        return visitor.visit(this);
    }

    public ElementList getAgreements() {
        return agreements;
    }
}
