/*
 * Fluent builder for LoginAction. Each with-method stores one value and returns the builder. build
 * checks that context, session connection and credentials were supplied, then creates the action
 * and returns it typed as Action.
 */
package com.fenvetro.dxmarket.client.actions;

import com.fenvetro.dxmarket.auth.CredentialsTO;
import com.fenvetro.dxmarket.client.account.session.SessionConnection;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.request.Action;

public class LoginActionBuilder {

    private ActionContext context;
    private SessionConnection authManager;
    private CredentialsTO credentials;
    /**
     * Stays 0 if withLimit is never called, and is passed on as the account id.
     */
    private int limit;
    /**
     * Defaults to the empty list, so without withMode an empty agreements list is set on the
     * request.
     */
    private ElementList mode = ElementList.EMPTY_LIST;
    /**
     * false selects the credentials state in LoginAction.createResult; true selects the terminal
     * state.
     */
    private boolean keepAlive = false;

    public LoginActionBuilder withLimit(int selectedAccount) {
        this.limit = selectedAccount;
        return this;
    }

    public LoginActionBuilder withCredentials(CredentialsTO credentials) {
        this.credentials = credentials;
        return this;
    }

    public LoginActionBuilder withAuthManager(SessionConnection authManager) {
        this.authManager = authManager;
        return this;
    }

    public LoginActionBuilder withContext(ActionContext context) {
        this.context = context;
        return this;
    }

    public LoginActionBuilder withMode(ElementList mode) {
        this.mode = mode;
        return this;
    }

    public LoginActionBuilder withKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
        return this;
    }

    /**
     * Checks run in the order context, auth manager, credentials, so the exception names the first
     * one missing. limit, mode and keepAlive are not checked, so withMode(null) reaches the action
     * as null.
     */
    public Action build() {
        if (context == null) {
            throw new IllegalStateException("Context must be non null");
        }
        if (authManager == null) {
            throw new IllegalStateException("Auth manager must be non null");
        }
        if (credentials == null) {
            throw new IllegalStateException("Credentials must be non null");
        }
        return new LoginAction(context, authManager, credentials, keepAlive, limit, mode);
    }
}
