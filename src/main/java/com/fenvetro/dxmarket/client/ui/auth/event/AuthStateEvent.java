/*
 * Carries an AuthDataTO state from a source. visitIssueDetails dispatches to the Visitor overload
 * for this type and hands back the visitor's boolean result.
 */
package com.fenvetro.dxmarket.client.ui.auth.event;

import com.fenvetro.dxmarket.auth.AuthDataTO;
import com.fenvetro.dxmarket.client.ui.generic.event.SourceEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.Visitor;

public class AuthStateEvent extends SourceEvent {

    private AuthDataTO state;

    public AuthStateEvent(Object source, AuthDataTO state) {
        super(source);
        this.state = state;
    }

    public AuthDataTO getState() {
        return state;
    }

    @Override
    public boolean visitIssueDetails(Visitor visitor) {
        return visitor.visit(this);
    }
}
