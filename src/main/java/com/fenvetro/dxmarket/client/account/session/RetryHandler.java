/*
 * Reacts to the auth state in a handshake response. State one adopts the response's session id as
 * the pending mode and resends the handshake; state two runs the connection's recovery, but only
 * while the session mode is 32 (authenticated).
 */
package com.fenvetro.dxmarket.client.account.session;

import com.fenvetro.dxmarket.model.ServerResponse;
import com.fenvetro.dxmarket.auth.state.AuthStateVisitor;

class RetryHandler implements AuthStateVisitor {

    private SessionConnection owner;
    private final ServerResponse snapshot;

    public RetryHandler(SessionConnection owner, ServerResponse snapshot) {
        this.owner = owner;
        this.snapshot = snapshot;
    }

    @Override
    public void onStateOne() {
        int pendingMode = snapshot.getSessionId();
        owner.getSession().setPendingMode(pendingMode);
        owner.sendRequest();
    }

    @Override
    public void onStateTwo() {
        // 32 is the authenticated mode
        if (owner.getSession().getMode() == 32) {
            owner.recover();
        }
    }
}
