package com.fenvetro.dxmarket.client.account;

import com.fenvetro.dxmarket.auth.AuthActionVisitor;
import com.fenvetro.dxmarket.auth.CredentialsTO;

/**
 * An abstraction to access account properties
 */
public interface AccountSource {

    CredentialsTO getUser();

    /**
     * SessionConnection visits every received action result with this visitor.
     */
    AuthActionVisitor getSessionContext();

    /**
     * @return true if the user is successfully logged in
     */
    boolean isAuthenticated();
}
