/*
 * Builds and sends an authentication request. createTask gets the chart subscription for the id,
 * and createResult fills an AuthActionTO with credentials, accepted agreements and account id. It
 * picks the terminal or credentials state from keepAlive and attaches the action to the cached
 * request. A static flag lets only one login pass its preconditions until reset clears it.
 */
package com.fenvetro.dxmarket.client.actions;

import com.fenvetro.dxmarket.auth.AuthActionRequestTO;
import com.fenvetro.dxmarket.auth.AuthActionTO;
import com.fenvetro.dxmarket.auth.CredentialsTO;
import com.fenvetro.dxmarket.client.account.session.SessionConnection;
import com.fenvetro.dxmarket.client.live.ChartSubscription;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.core.DataRegistry;
import com.fenvetro.mobtr.core.DataSubscription;

public class LoginAction extends BaseAction {

    private final CredentialsTO credentials;
    private final boolean keepAlive;
    private final int limit;
    private final ElementList mode;

    /**
     * Static, so shared by all LoginAction instances; checkPreconditions sets it, and only reset
     * clears it.
     */
    private static boolean loginInProgress;

    /**
     * Package-private, so instances come from LoginActionBuilder, which first rejects a null
     * context, connection or credentials.
     */
    LoginAction(ActionContext component, SessionConnection connection, CredentialsTO to, boolean keepAlive, int accountId,
            ElementList mode) {
        super(component, connection);
        credentials = to;
        this.keepAlive = keepAlive;
        // The account id is kept in the field named limit.
        limit = accountId;
        this.mode = mode;
    }

    @Override
    protected DataSubscription createTask(String chartId, DataRegistry sourceRegistry) {
        return ChartSubscription.getInstance(sourceRegistry, chartId);
    }

    @Override
    protected ChangeRequest createResult(DataSubscription task) {
        AuthActionRequestTO result = ((ChartSubscription) task).saveToCache();
        AuthActionTO action = new AuthActionTO();
        action.setCredentials(credentials);
        action.setAcceptedAgreements(mode);
        action.setAccountId(limit);
        if (keepAlive) action.setStateTerminal(); else action.setStateCredentials();
        result.setAction(action);
        return result;
    }

    // only one login may run at a time
    @Override
    protected boolean checkPreconditions() {
        // The flag is set whether or not it was already set. So the first call returns true and a
        // second call before reset returns false.
        boolean notInProgress = !loginInProgress;
        loginInProgress = true;
        return notInProgress;
    }

    @Override
    public void reset() {
        super.reset();
        loginInProgress = false;
    }
}
