/*
 * Keeps the StateModel mode in step with auth results: a credentials result sets 32
 * (authenticated) on success and 16 (anonymous) otherwise, and a bare result sets 16.
 * SessionConnection builds one for each action response.
 */
package com.fenvetro.dxmarket.client.account.session;

import com.fenvetro.dxmarket.client.account.StateModel;
import com.fenvetro.dxmarket.auth.AuthResultTO;
import com.fenvetro.dxmarket.auth.CredentialsTO;
import com.fenvetro.dxmarket.auth.NoOpAuthActionVisitor;

public class SessionContext extends NoOpAuthActionVisitor {

    private final StateModel session;

    public SessionContext(StateModel session) {
        this.session = session;
    }

    @Override
    public void visitResult(AuthResultTO result) {
        session.setMode(16);
    }

    @Override
    public void visitCredentials(CredentialsTO credentials, AuthResultTO result) {
        // 32 is the authenticated mode, 16 the anonymous one
        session.setMode(result.isSuccessful() ? 32 : 16);
    }
}
