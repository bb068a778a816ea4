/*
 * Callbacks that AuthActionTO.visit chooses between according to the action's state.
 */
package com.fenvetro.dxmarket.auth;

/**
 * Visitor for {@link AuthActionTO}.
 */
public interface AuthActionVisitor {

    void visitResult(AuthResultTO authResult);

    void visitCredentials(CredentialsTO credentials, AuthResultTO authResult);
}
