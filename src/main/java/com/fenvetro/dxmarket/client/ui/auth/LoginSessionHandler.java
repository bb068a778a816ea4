/*
 * Connection check that builds a login session from the stored user credentials each time a
 * connection is tested, and reports whether that session can proceed. It also resets a running
 * session when a new login is requested.
 */
package com.fenvetro.dxmarket.client.ui.auth;

import com.fenvetro.dxmarket.auth.CredentialsTO;
import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.account.session.ConnectionCheck;
import com.fenvetro.dxmarket.client.account.session.SessionConnection;
import com.fenvetro.mobtr.request.Action;

public class LoginSessionHandler implements ConnectionCheck {
    private final DXMarketApplication application;
    private Action session;

    public LoginSessionHandler(DXMarketApplication application) {
        this.application = application;
    }

    public void onLoginRequested() {
        // The session field is null until the first matches call, so before that this does
        // nothing.
        if (session != null && session.isRunning()) {
            session.reset();
        }
    }

    @Override
    public boolean matches(SessionConnection connection) {
        CredentialsTO credentialsTO = application.getSessionState().getUser();
        // Replaces the stored session on every check, so onLoginRequested acts on the latest one.
        session = application.getComponent().createSession(application, null, connection,
                credentialsTO);
        // Short-circuits: with default credentials the session is still created, but
        // toLabelRecords is not called and the check fails.
        return !credentialsTO.equals(CredentialsTO.DEFAULT) && session.toLabelRecords();
    }
}
