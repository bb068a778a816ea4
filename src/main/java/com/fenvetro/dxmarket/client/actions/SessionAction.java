/*
 * Sends an authentication request in the result state through the chart subscription. The
 * SessionConnection serves both as the live-object listener and as the object whose recover is
 * called around the run.
 */
package com.fenvetro.dxmarket.client.actions;

import com.fenvetro.dxmarket.auth.AuthActionRequestTO;
import com.fenvetro.dxmarket.auth.AuthActionTO;
import com.fenvetro.dxmarket.client.account.session.SessionConnection;
import com.fenvetro.dxmarket.client.live.ChartSubscription;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.core.DataRegistry;
import com.fenvetro.mobtr.core.DataSubscription;

public class SessionAction extends BaseAction {

    private final SessionConnection authManager;

    public SessionAction(ActionContext component, SessionConnection connection) {
        super(component, connection);
        authManager = connection;
    }

    protected DataSubscription createTask(String s, DataRegistry sourceRegistry) {
        return ChartSubscription.getInstance(sourceRegistry, s);
    }

    protected ChangeRequest createResult(DataSubscription tagger) {
        AuthActionRequestTO result = ((ChartSubscription) tagger).saveToCache();
        AuthActionTO action = new AuthActionTO();
        // Unlike LoginAction, no credentials, agreements or account id are set; only the state.
        action.setStateResult();
        result.setAction(action);
        return result;
    }

    @Override
    protected void onCompleted(boolean result) {
        // The result listener is notified first; recover then runs only on success.
        super.onCompleted(result);
        if (result) {
            authManager.recover();
        }
    }

    @Override
    protected boolean checkPreconditions() {
        // recover runs before the inherited checks, so it is called even when those checks then
        // refuse the start.
        authManager.recover();
        return super.checkPreconditions();
    }
}
