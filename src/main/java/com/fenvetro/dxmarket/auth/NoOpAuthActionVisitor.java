/*
 * Implements both visitor callbacks as calls to doNothing, so a subclass can override just the
 * callback it needs.
 */
package com.fenvetro.dxmarket.auth;

/**
 * No-op action for {@link AuthActionVisitor}.
 */
public class NoOpAuthActionVisitor implements AuthActionVisitor {

    public void doNothing() {
        // do nothing
    }

    @Override
    public void visitResult(AuthResultTO authResult) {
        doNothing();
    }

    @Override
    public void visitCredentials(CredentialsTO credentials, AuthResultTO authResult) {
        doNothing();
    }
}
